package app.article.content

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.articledetail2.ArticleDetailFragment
import app.mirror.cache.MirrorPreferences
import app.sites.SiteMap
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.follow
import com.jaltevio.main.ui.main.mainScreen
import com.jaltevio.main.ui.main.resetWorkManager
import com.jaltevio.main.ui.main.screen
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.startInitializers
import com.jaltevio.main.ui.main.withNewsServer
import com.jaltevio.notifications.NotificationsActivity
import com.mardous.discreteseekbar.DiscreteSeekBar
import com.jaltevio.topic.ui.single.SingleTopicFragment
import com.mippin.android.bw.m1170.R
import java.time.Duration
import java.util.ArrayDeque
import java.util.Deque
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Settles with the clock running, so the page's delayed steps (resume, state debounce) happen. */
fun waitFor(done: () -> Boolean) = settle(15_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

/** The page's rows, all laid out at once, and the texts they show. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40_000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 40_000)
    return all(this)
}
fun RecyclerView.texts() = rows().filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString()?.trim() }

/**
 * The app started afresh, an exampleapp://article link opened as a push opens it: through the main screen to the
 * reader, whose page for [id] is returned once it lists its contents, with the screens open (the reader over the
 * main screen).
 */
fun openArticle(server: NewsServer, id: String): Triple<ArticleWrapperActivity, RecyclerView, Deque<ActivityController<out Activity>>> {
    val app = RuntimeEnvironment.getApplication()
    server.routeFirebase()
    resetWorkManager()
    startInitializers()
    MirrorPreferences(app).markTutorialShown()
    val link = Robolectric.buildActivity(NotificationsActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://article/$id"))).create().get()
    val main = mainScreen(shadowOf(link).nextStartedActivity)
    val open = generateSequence { shadowOf(main.get()).nextStartedActivity }.first { it.component?.className == ArticleWrapperActivity::class.java.name }
    val screen = Robolectric.buildActivity(ArticleWrapperActivity::class.java, open).setup()
    val reader = screen.get()
    var list: RecyclerView? = null
    waitFor {
        list = reader.supportFragmentManager.fragments.filterIsInstance<ArticleDetailFragment>().singleOrNull { it.isResumed }
            ?.view?.findViewById(R.id.rvArticleDetail)
        (list?.adapter?.itemCount ?: 0) > 4
    }
    return Triple(reader, list!!, ArrayDeque(listOf(screen, main)))
}

/**
 * An article's page shows its lead, body, embeds, tags and comment count, and once read to its end the
 * recommendations (once); a tag opens its topic, whose page lists the tag's articles, and Back returns to the
 * article (the video rows are VideoScreensTest's).
 */
@RunWith(RobolectricTestRunner::class)
class ArticleContentAdapterTest {
    @Test
    fun articlePageRendersItsBlocksAndATagOpensItsTopic() = withNewsServer { server ->
        val (reader, page, screens) = openArticle(server.site(SiteMap.sites.keys.first()), "1002")
        val rows = page.adapter!!.itemCount
        page.smoothScrollToPosition(rows - 1)
        waitFor { page.adapter!!.itemCount > rows }
        waitFor { "View comments (3)" in page.texts() }
        val shown = page.texts()
        listOf("Why cities should keep the lights on", "Every empty street at midnight is a car journey somewhere else.",
            "In numbers", "12 routes, 40 stops.", "Buses all night from Monday", "Transport", "Climate", "View comments (3)",
            "Promoted stories", "Late goal keeps the league open").forEach { assertTrue("$it in $shown", it in shown) }
        // The Instagram post and the web embed are handed to their web views as HTML.
        val embeds = page.rows().filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data }
        assertTrue("$embeds", embeds.any { "instagram-media" in it } && embeds.any { "night-routes" in it })
        // Read from its top to its end again, the page asks for no second feed.
        val withFeed = page.adapter!!.itemCount
        page.requestLayout()
        waitFor { page.height < 40_000 }
        page.scrollToPosition(0)
        page.smoothScrollToPosition(withFeed - 1)
        settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); page.adapter!!.itemCount > withFeed }
        assertEquals(withFeed, page.adapter!!.itemCount)

        fun tag(name: String, pick: (List<View>) -> View): Intent {
            pick(page.rows().filter { it.isShown && it is TextView && it.text.toString() == name }).performClick()
            waitFor { shadowOf(reader).peekNextStartedActivity() != null }
            return shadowOf(reader).nextStartedActivity
        }
        assertEquals("Climate", tag("Climate") { it.last() }.getStringExtra("activityTitle"))
        // The header tag opens its topic too, a page listing the tag's articles.
        page.rows().first { it.isShown && it is TextView && it.text.toString() == "Transport" }.performClick()
        val single = (screens.follow() as MainActivity).screen as SingleTopicFragment
        var list: RecyclerView? = null
        waitFor { list = single.view?.findViewById(app.topic.R.id.teasers); (list?.adapter?.itemCount ?: 0) > 1 }
        assertTrue(list!!.texts().containsAll(listOf("Night buses return to the river route", "Why cities should keep the lights on")))
        // Back returns to the article.
        single.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertSame(reader, screens.follow())
    }

    /** A text size chosen with OK shows on the open page; Reset goes back to the default. */
    @Test
    fun textSizeChosenWithOkShowsOnTheOpenPageAndResetGoesBack() = withNewsServer { server ->
        val (reader, page) = openArticle(server, "1002")
        val size = { page.rows().filterIsInstance<ParagraphContentTypeView>().first().textSize }
        val standard = size()
        fun dialog(): AlertDialog {
            reader.findViewById<View>(R.id.article_detail_bottom_toolbar_text_resize).performClick()
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        dialog().apply { findViewById<DiscreteSeekBar>(R.id.seekbar)!!.progress = 6 }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(1000) { false }
        assertEquals(standard * 20 / 16, size(), 0.01f)
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        settle(1000) { false }
        assertEquals(standard, size(), 0.01f)
    }
}

