package app.advertising

import android.content.Context
import io.reactivex.subjects.AsyncSubject

/**
 * The installation's user id: the advertising id, or else a stored or random one (implemented by
 * [UserIdProvider]). setup looks it up once; observeUserId gives it to every observer.
 */
interface AdvertisingIdHelper {
    fun setup(ctx: Context)
    fun observeUserId(): AsyncSubject<String>
}
