/*
 * Checks which id UserIdProvider serves: a random id with an "r:" prefix while the advertising id
 * fetch fails, the same id again from a new provider, and a working fetcher's id.
 */
package app.advertising

import app.mirror.cache.MirrorPreferences
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.SchedulerProvider

@RunWith(RobolectricTestRunner::class)
class UserIdProviderTest {
    private val prefs = MirrorPreferences(RuntimeEnvironment.getApplication())
    /**
     * The trampoline runs the provider's io work on the calling thread, so blockingFirst returns
     * without waiting on another thread.
     */
    private val now = object : SchedulerProvider() {
        override fun io() = Schedulers.trampoline()
    }
    private var n = 0
    /**
     * Each call gives the next numbered id (id1, id2, ...). A second "r:id1" therefore means no
     * new random id was drawn.
     */
    private val random = object : UserIdProvider.RandomIdSource {
        override fun getRandomId() = "id${++n}"
    }

    /**
     * Each call builds a fresh provider over the same preferences, so only what was stored carries
     * over from one call to the next.
     */
    private fun userId(fetcher: AdvertisingIdFetcher): String =
        UserIdProvider(fetcher, random, prefs, now).apply { setup(RuntimeEnvironment.getApplication()) }
            .observeUserId().blockingFirst()

    @Test
    fun withoutAnAdvertisingIdTheStoredOrARandomIdIsUsed() {
        // Play services are absent here, so the served client fails.
        val playServices = AdvertisingIdFetcher.PlayServicesIdFetcher()
        assertEquals("r:id1", userId(playServices))
        assertEquals("r:id1", userId(playServices))
        assertEquals("ad-7", userId(object : AdvertisingIdFetcher {
            override fun fetchAdvertisingId(ctx: android.content.Context) = "ad-7"
        }))
        assertEquals("ad-7", prefs.getInstallationIdentifier())
    }
}
