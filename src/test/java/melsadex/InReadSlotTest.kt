package melsadex

import ads.TeadsLimiter
import analytics.ArticleAnalyticsRepository
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import app.model.Flagged
import com.google.gson.Gson
import com.jaltevio.domain.model.ArticleUi
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import relay.Relay

/** Job: the article page's in-read slot gets an ad from the ad server stand-in; a placement without ads is not asked again. */
@RunWith(RobolectricTestRunner::class)
class InReadSlotTest {
    private val context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ArticleAnalyticsRepository::class.java)) { _, m, _ ->
        events += m.name
        null
    } as ArticleAnalyticsRepository

    private fun controller(placementId: Int) = MelsadexController(object : Flagged {
        override fun count() = placementId
        override fun isEnabled() = true
    }, TeadsLimiter(), MelsadexAnalyticsTracker(analytics))

    private fun await(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun slotShowsTheAdAndANoFillPlacementIsDropped() {
        val article = Gson().fromJson("""{"articleId":"1001","headline":"h"}""", ArticleUi::class.java)
        for (placement in listOf(1234, 0)) {
            val controller = controller(placement)
            val container = FrameLayout(context)
            val frame = FrameLayout(context)
            assertTrue(controller.isMelsadexEnabled(article))
            controller.createAdSlot(container, frame, Button(context), false, placement, Relay())
            await { events.isNotEmpty() }
            if (placement > 0) {
                assertEquals(View.VISIBLE, container.visibility)
                assertEquals(1, frame.childCount)
            } else {
                assertEquals(View.GONE, container.visibility)
                assertFalse(controller.isMelsadexEnabled(article))
            }
            events.clear()
        }
    }
}
