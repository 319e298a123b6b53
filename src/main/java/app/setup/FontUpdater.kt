/*
 * Downloads a font with getIcons, passes the raw bytes to FontProvider.loadTypeface, then calls
 * replaceFont, both steps inside one Completable.
 */
package app.setup

import com.jaltevio.news.remote.RemoteService
import data.repository.FontProvider
import io.reactivex.Completable
import mo.a_2
import okhttp3.ResponseBody

class FontUpdater(
    private val fontRepository: FontProvider,
    private val remoteService: RemoteService.Endpoints
) {

    fun downloadFont(url: String): Completable {
        return remoteService.getIcons(url)
            .flatMapCompletable { bytes ->
                Completable.concatArray(
                    saveFontBytes(bytes),
                    replaceFont()
                ).doOnError { t -> a_2.a.d(t) }
            }
    }

    private fun replaceFont(): Completable {
        return Completable.fromAction {
            fontRepository.replaceFont()
        }
    }

    private fun saveFontBytes(bytes: ResponseBody): Completable {
        return Completable.fromAction {
            // bytes() reads the whole body into memory.
            fontRepository.loadTypeface(bytes.bytes())
        }
    }
}
