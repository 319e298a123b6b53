package com.jaltevio.article.ui.wrapper

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.navigation.fragment.NavHostFragment
import app.topic.page.TopicFragment
import app.topic.page.TopicStore
import com.jaltevio.article.puzzle.PuzzleArticleActivity
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import com.mippin.android.bw.m1170.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 13: a tapped puzzle teaser opens the puzzle page, which loads the puzzle under its title. */
@RunWith(RobolectricTestRunner::class)
class PuzzleArticleTest {
    @Test
    fun puzzleTeaserOpensThePuzzlePage() = withNewsServer {
        val main = launchMain()
        main.onBackPressedDispatcher.onBackPressed()
        val host = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        fun topic() = host.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.filterIsInstance<TopicFragment>()?.firstOrNull()
        settle { topic() != null }
        // What the topic page's store emits for a tapped puzzle teaser: its link and its puzzle title.
        topic()!!.handleSideEffect(TopicStore.Label.OpenPuzzle("https://example.com/puzzles/7", "Crossword"))
        goOnline()
        val puzzle = Robolectric.buildActivity(PuzzleArticleActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Crossword", puzzle.title)
        assertEquals("https://example.com/puzzles/7", shadowOf(puzzle.findViewById<WebView>(R.id.wvPuzzle)).lastLoadedUrl)
    }
}

/** The system's active network offers internet access, as on a device that is online. */
fun goOnline() {
    val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}
