package melsadex

import ads.TeadsLimiter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.melsadex.MelsadexAdSlot
import app.articledetail2.ArticleDetailEvent
import app.model.Flagged
import com.jaltevio.domain.model.ArticleUi
import inread.InReadAdPlacementImpl
import relay.ClickRelay
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.engine.bridges.Bridges

/**
 * Places in-read ads in articles through the in-read SDK: one slot per article page, each asking
 * its placement for one ad. release() drops the slots of the page that goes away.
 */
class MelsadexController(
    private val adsConfig: Flagged,
    private val limiter: TeadsLimiter,
    private val tracker: MelsadexAnalyticsTracker
) {
    private val slots = mutableListOf<MelsadexAdSlot>()

    /** Whether an article page gets a slot: in-read ads are on and their placement has not come back empty. */
    fun isMelsadexEnabled(articleUi: ArticleUi): Boolean =
        adsConfig.isEnabled() && limiter.allows(adsConfig.count())

    fun createAdSlot(
        container: ViewGroup,
        adFrame: FrameLayout,
        subscribeButton: View,
        isPremium: Boolean,
        placementId: Int,
        clicks: ClickRelay<ArticleDetailEvent>
    ): MelsadexAdSlot {
        val context = container.context
        // No article data names a placement of its own: the slot then asks for the app's configured one (AdSettings).
        val id = placementId.takeIf { it > 0 } ?: adsConfig.count()
        val placement = InReadAdPlacementImpl(id, null, context, AdPlacementSettings(), Bridges(context))
        return MelsadexAdSlot(container, adFrame, subscribeButton, isPremium, tracker) { limiter.onNoFill(id) }
            .also { slots += it; it.load(placement) }
    }

    fun release() {
        slots.forEach { it.release() }
        slots.clear()
    }
}
