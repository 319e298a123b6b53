/*
 * Runs the app under Robolectric. It first checks that the application carries its injected
 * members and that its generated component is the one AppComponent.get returns. Then, inside
 * withNewsServer, it launches the main screen, leaves the first-start tutorial with back and waits
 * for the topic tabs. It walks every bottom bar item to its screen, and last recreates a main
 * screen through a configuration change, which must land on the topics pager again.
 */
package com.solrodor.news

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.nav
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import com.jaltevio.topic.ui.pager.TopicsPagerFragment
import com.mippin.android.bw.m1170.R
import di.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The application is injected and its launcher shows the main screen. */
@RunWith(RobolectricTestRunner::class)
class MirrorAppTest {
    @Test
    fun launcherShowsTheMainScreenWithItsFlows() {
        val app = RuntimeEnvironment.getApplication() as MirrorApp
        assertNotNull(app.activityCounter)
        assertNotNull(app.workerFactory)
        // assertSame needs the very same instance, so AppComponent.get must hand back the
        // application's own component, not build another.
        assertSame(app.generatedComponent(), AppComponent.get(app))

        withNewsServer {
            val main = launchMain()
            // The first start's bootstrap opens the tutorial over My News; back returns to it.
            assertEquals(R.id.tutorialPagerFragment, main.nav.currentDestination?.id)
            main.onBackPressedDispatcher.onBackPressed()
            val host = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
            // Elvis binds tighter than the comparison, so this reads (count ?: 0) > 0: while the
            // pager is not yet the primary fragment or has no adapter, the count is taken as 0 and
            // the condition stays false.
            settle { (host.childFragmentManager.primaryNavigationFragment as? TopicsPagerFragment)?.pagerAdapter?.itemCount ?: 0 > 0 }
            assertEquals(R.id.topicsPagerFragment, main.nav.currentDestination?.id)
            assertTrue(main.findViewById<View>(R.id.tbMain).isShown)
            val bottomNav = main.findViewById<BottomNavigationView>(R.id.bnvMain)
            assertTrue(bottomNav.isShown)
            assertEquals(R.id.myNewsFlow, bottomNav.selectedItemId)
            // The topic tabs come from the news server.
            val pager = host.childFragmentManager.primaryNavigationFragment as TopicsPagerFragment
            assertTrue(pager.pagerAdapter!!.itemCount > 1)

            // Each pair is a bottom bar item and the destination it must open; the last pair
            // brings the bar back to My News.
            listOf(R.id.discoverFlow to R.id.discoverFragment, R.id.bookmarksFlow to R.id.bookmarksFragment,
                R.id.myAccount to R.id.myAccountFragment, R.id.myNewsFlow to R.id.topicsPagerFragment).forEach { (item, screen) ->
                bottomNav.selectedItemId = item
                settle { main.nav.currentDestination?.id == screen }
                assertEquals(screen, main.nav.currentDestination?.id)
                // Every flow, My account too, keeps the toolbar and the bottom bar.
                assertTrue(main.findViewById<View>(R.id.tbMain).isShown && bottomNav.isShown)
            }

            // Turning the device recreates the main screen, whose view model keeps its one store.
            val turned = Robolectric.buildActivity(MainActivity::class.java).setup()
            val portrait = turned.get()
            RuntimeEnvironment.setQualifiers("+land")
            turned.configurationChange()
            // configurationChange recreates the activity, so get() turns into a new instance; this
            // condition waits for that swap.
            settle { turned.get() !== portrait }
            assertNotSame(portrait, turned.get())
            assertEquals(R.id.topicsPagerFragment, turned.get().nav.currentDestination?.id)
        }
    }
}
