/*
 * Persists the icon and URL parts of a config response in two ordered steps. First it downloads
 * the icon font, but only when its URL differs from the stored one; download errors are printed
 * and swallowed. Then it stores the font URL and both API URLs.
 */
package app.config

import app.setup.FontUpdater
import com.jaltevio.news.remote.model.ConfigResponseDto
import io.reactivex.Completable
import storage.ConfigurationStorage

class IconsAndUrlsSaver(
    private val configurationStorage: ConfigurationStorage,
    private val iconsRequest: FontUpdater) {

    fun saveConfiguration(configResponseDto: ConfigResponseDto): Completable {
        // concatArray runs these in order, so the changed-URL check reads the previously stored
        // value before saveConfigUrls overwrites it.
        return Completable.concatArray(
                downloadIconsIfChanged(configResponseDto.iconsFontFile),
                createSaveUrlsCompletable(configResponseDto))
    }

    private fun downloadIconsIfChanged(iconsFileUrl: String): Completable {
        val notChanged = !isFontFileChanged(
            configurationStorage.getIconsFontFileUrl(),
            iconsFileUrl)
        return if (notChanged) {
            Completable.complete()
        } else iconsRequest.downloadFont(iconsFileUrl)
                .doOnError { it.printStackTrace() }
                .onErrorComplete()
    }

    /**
     * Counts as changed when nothing is stored yet (null) or the URLs differ, e.g. stored "a.ttf"
     * vs received "b.ttf" gives true.
     */
    private fun isFontFileChanged(savedFontFileUrl: String?, receivedFontFileUrl: String) =
            savedFontFileUrl == null || savedFontFileUrl != receivedFontFileUrl

    private fun createSaveUrlsCompletable(configResponse: ConfigResponseDto): Completable {
        return Completable.fromAction { saveConfigUrls(configResponse) }
    }

    private fun saveConfigUrls(configResponse: ConfigResponseDto) {
        configurationStorage.setIconsFontFileUrl(configResponse.iconsFontFile)
        configurationStorage.setArticleApiUrl(configResponse.urls.articleApi)
        configurationStorage.setListApiUrl(configResponse.urls.listApi)
    }
}
