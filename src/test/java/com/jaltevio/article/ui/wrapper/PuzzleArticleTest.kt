/*
 * Taps a locked puzzle teaser in the main screen, first signed out and then with a stored
 * nickname. It checks that PuzzleArticleActivity opens with the puzzle's title and loads its page
 * in a WebView. The topics pager, its World page and the teaser row are looked up again on each
 * settle check, since those fragments and rows appear only as the screen loads.
 */
package com.jaltevio.article.ui.wrapper

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import androidx.navigation.fragment.NavHostFragment
import app.topic.page.TopicFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.article.content.all
import app.article.content.rows
import app.login.dialog.LoginDialogFragment
import com.jaltevio.topic.ui.pager.TopicsPagerFragment
import com.jaltevio.article.puzzle.PuzzleArticleActivity
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import com.mippin.android.bw.m1170.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tapped puzzle teaser asks a signed-out user to sign in, then opens the puzzle page, which loads the puzzle under its title. */
@RunWith(RobolectricTestRunner::class)
class PuzzleArticleTest {
    @Test
    fun puzzleTeaserOpensThePuzzlePage() = withNewsServer {
        val main = launchMain()
        main.onBackPressedDispatcher.onBackPressed()
        val host = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        val pager = { host.childFragmentManager.primaryNavigationFragment as? TopicsPagerFragment }
        // Waits until the pager holds more than one page, so that position 1 exists.
        settle(10_000) { (pager()?.pagerAdapter?.itemCount ?: 0) > 1 }
        pager()!!.viewPager!!.currentItem = 1
        // The World page's puzzle teaser (a locked puzzle of the news server stand-in).
        fun teaser() = pager()?.childFragmentManager?.fragments?.filterIsInstance<TopicFragment>()?.firstOrNull { it.topicKey == "news_world" }
            ?.view?.findViewById<RecyclerView>(app.topic.R.id.teasers)?.let { list -> list.rows(); (0 until list.childCount).map(list::getChildAt) }
            ?.firstOrNull { row -> all(row).any { (it as? TextView)?.text?.toString() == "The weekend crossword" } }
        // teaser() stays null until the World page is built and its list shows a row carrying the
        // puzzle's title.
        settle(10_000) { teaser() != null }
        teaser()!!.performClick()
        // Signed out, the tap opens the login dialog instead of the puzzle.
        settle { main.supportFragmentManager.fragments.any { it is LoginDialogFragment } }
        assertTrue(main.supportFragmentManager.fragments.any { it is LoginDialogFragment })

        // commit writes synchronously, so the nickname is stored before the next tap.
        main.getSharedPreferences("trinity.mirror.user.preferences", 0).edit().putString("trinity.mirror.user.nickname", "ana").commit()
        teaser()!!.performClick()
        // peekNextStartedActivity leaves the intent queued for nextStartedActivity below.
        settle { shadowOf(main).peekNextStartedActivity() != null }
        goOnline()
        val puzzle = Robolectric.buildActivity(PuzzleArticleActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("The weekend crossword", puzzle.title)
        // The WebView was asked to load the puzzle's article page, whose path ends with its id.
        assertTrue(shadowOf(puzzle.findViewById<WebView>(R.id.wvPuzzle)).lastLoadedUrl.endsWith("/news/1006"))
    }
}

/** The system's active network offers internet access, as on a device that is online. */
fun goOnline() {
    val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
    // The capabilities are attached to the active network, so code that looks up that network's
    // capabilities finds internet access.
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}
