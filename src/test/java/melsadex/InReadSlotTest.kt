package melsadex

import ads.TeadsLimiter
import analytics.ArticleAnalyticsRepository
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import app.articledetail2.ArticleDetailFragment
import app.model.Flagged
import com.google.gson.Gson
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.main.ui.main.launchMain
import com.jaltevio.main.ui.main.settle
import com.jaltevio.main.ui.main.withNewsServer
import com.mippin.android.bw.m1170.R
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import relay.Relay
import tv.melsadex.sdk.renderer.InReadAdView

/** An article page gets the in-read ad from the ad server stand-in from the start; a placement without ads is not asked again. */
@RunWith(RobolectricTestRunner::class)
class InReadSlotTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper with its clock, so delayed posts (pages, list animations) run too. */
    private fun tick() = ShadowLooper.idleMainLooper(200, MILLISECONDS)

    @Test
    fun anArticlePageShowsTheInReadAdFromTheStart() = withNewsServer {
        // The main screen syncs the topics; the reader then opens at a topic's first article, as the app opens a topic's gallery.
        launchMain()
        val reader = Robolectric.buildActivity(ArticleWrapperActivity::class.java, Intent(app, ArticleWrapperActivity::class.java)
            .putExtra("topic_key", "news_local").putExtra("topic_name", "Local").putExtra("teaser_position", 0)).setup().get()
        // The page's in-read slot (the content adapter's, placed in the list once the body is in).
        val slot = {
            reader.supportFragmentManager.fragments.filterIsInstance<ArticleDetailFragment>().firstOrNull()?.let { page ->
                val adapter = ArticleDetailFragment::class.java.getDeclaredField("articleDetailContentAdapter").apply { isAccessible = true }.get(page)
                adapter?.javaClass?.getDeclaredField("melsadexContainer")?.apply { isAccessible = true }?.get(adapter) as ViewGroup?
            }
        }
        settle(8000) { tick(); slot()?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, slot()!!.visibility)
        assertTrue(slot()!!.findViewById<FrameLayout>(R.id.flMelsadex).getChildAt(0) is InReadAdView)
    }

    @Test
    fun aPlacementWithoutAdsIsDropped() {
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ArticleAnalyticsRepository::class.java)) { _, _, _ -> null } as ArticleAnalyticsRepository
        val controller = MelsadexController(object : Flagged {
            override fun count() = 0
            override fun isEnabled() = true
        }, TeadsLimiter(), MelsadexAnalyticsTracker(analytics))
        val article = Gson().fromJson("""{"articleId":"1001","headline":"h"}""", ArticleUi::class.java)
        val container = FrameLayout(app)
        assertTrue(controller.isMelsadexEnabled(article))
        controller.createAdSlot(container, FrameLayout(app), Button(app), false, 0, Relay())
        settle { !controller.isMelsadexEnabled(article) }
        assertFalse(controller.isMelsadexEnabled(article))
        assertEquals(View.GONE, container.visibility)
    }
}
