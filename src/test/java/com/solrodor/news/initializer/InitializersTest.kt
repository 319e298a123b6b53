/*
 * Checks the app's AndroidX Startup initializers in a Robolectric process. Each test runs them all
 * against a local NewsServer with its Firebase routing, then asks AppInitializer which ones ran
 * and reads back what they set up. Each test gets its own server, closed after it.
 */
package com.solrodor.news.initializer

import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.startInitializers
import androidx.startup.AppInitializer
import app.advertising.AdvertisingIdHelper
import di.AppComponent
import newsserver.NewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InitializersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = NewsServer.start(0).routeFirebase()

    @After
    fun stop() = server.close()

    // Each test is a new process for the app.
    private fun start() = startInitializers()

    @Test
    fun theStartRunsEveryInitializer() {
        start()
        val startup = AppInitializer.getInstance(app)
        // The class's simple name is the assertion message, so a failure names the initializer
        // that did not run eagerly.
        listOf(TimberInitializer::class, DependencyGraphInitializer::class, UrlBuilderInitializer::class,
            RemoteConfigInitializer::class, UserIdInitializer::class, SubscriptionInitializer::class,
            AdIdHelperInitializer::class, ShortcutsInitializer::class).forEach { assertTrue(it.simpleName, startup.isEagerlyInitialized(it.java)) }
        // Play services are absent here: the installation gets a random id
        val ids = startup.initializeComponent(AdIdHelperInitializer::class.java) as AdvertisingIdHelper
        // initializeComponent on an already initialized component returns the instance made at
        // start, so this is the helper the start built; its user id carries the r: prefix of a
        // random id.
        assertTrue(ids.observeUserId().blockingFirst().startsWith("r:"))
        // A fresh initializer is injected from the app's component only to reach its injected
        // subscription repository.
        val subscription = SubscriptionInitializer().also { AppComponent.get(app).inject(it) }
        assertFalse(subscription.subscriptionRepository.isSubscribed())
    }

    @Test
    fun remoteConfigIsFetchedAndApplied() {
        start()
        val config = RemoteConfigInitializer().also { AppComponent.get(app).inject(it) }.remoteConfig
        // The server's remote config gives this key 12; settle gets the larger first argument
        // 20_000 here while the fetch and activation finish.
        settle(20_000) { config.getLong("top_stories_articles_count") == 12L }
        assertEquals(12L, config.getLong("top_stories_articles_count"))
        assertEquals("top", config.getString("leaderboard_ads_position"))
    }
}
