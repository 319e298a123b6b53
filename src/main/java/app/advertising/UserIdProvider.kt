/*
 * Resolves one user id per setup call on the background scheduler and publishes it through an
 * AsyncSubject. It first asks the injected fetcher for the advertising id. Any failure is logged
 * and replaced by the stored installation id, or by a new random id prefixed "r:" when none is
 * stored. Whichever id results is written back to preferences, so a later failed lookup reuses it.
 */
package app.advertising

import android.annotation.SuppressLint
import android.content.Context
import prefs.UserPrefManager
import scheduling.SchedulerProvider
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.AsyncSubject
import io.reactivex.z_2
import java.util.UUID

class UserIdProvider(private val idClient: AdvertisingIdFetcher,
                     private val randomId: RandomIdSource,
                     private val userPrefManager: UserPrefManager,
                     private val schedulerProvider: SchedulerProvider) : AdvertisingIdHelper {

    /**
     * An AsyncSubject gives subscribers only its last value, and only after onComplete, so
     * subscribers that arrive late still receive the id.
     */
    private val userIdSubject: AsyncSubject<String> = AsyncSubject.create()

    private object SetupLogAction : Function1<Disposable, Unit> {
        override fun invoke(handle: Disposable) {
            mo.a_2.a.a("Setting up installation unique id...")
        }
    }

    private object ErrorLogAction : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            mo.a_2.a.o("Cannot get advertising id: %s", error.message)
        }
    }

    interface RandomIdSource {
        fun getRandomId(): String
    }

    // Without an advertising id, reuse the stored id or fall back to a random one prefixed with "r:"
    private fun pickUserId(userPrefManager: UserPrefManager): String {
        return if (userPrefManager.hasInstallationIdentifier()) userPrefManager.getInstallationIdentifier()!!
        else "r:" + randomId.getRandomId()
    }

    class UuidRandomIdSource : RandomIdSource {
        override fun getRandomId() = UUID.randomUUID().toString()
    }

    @SuppressLint("CheckResult")
    override fun setup(ctx: Context) {
        setupInstallation(ctx)
            .subscribeOn(schedulerProvider.background())
            .subscribe({
                mo.a_2.a.a("AdvertisingIdHelper obtained userId: %s", it)
                userIdSubject.onNext(it ?: "")
                // Completing releases the id to observeUserId subscribers; once terminated, the
                // subject ignores further calls, so a second setup cannot change what they see.
                userIdSubject.onComplete()
            }, { userIdSubject.onError(it) })
    }

    /**
     * onErrorReturn comes before doOnSuccess, so a fallback id is stored just like a fetched
     * advertising id.
     */
    private fun setupInstallation(ctx: Context): z_2<String> {
        return z_2.fromCallable { fetchIdFromClient(ctx) }
            .doOnSubscribe { SetupLogAction(it) }
            .doOnError { ErrorLogAction(it) }
            .onErrorReturn { pickUserId(userPrefManager) }
            .doOnSuccess { storeUserId(it, userPrefManager) }
    }

    private fun fetchIdFromClient(ctx: Context): String {
        return idClient.fetchAdvertisingId(ctx)
    }

    private fun storeUserId(userId: String, userPrefManager: UserPrefManager) {
        userPrefManager.setInstallationIdentifier(userId)
    }

    override fun observeUserId(): AsyncSubject<String> {
        return userIdSubject
    }
}
