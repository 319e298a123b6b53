/*
 * Shows a cached ad view inside a card, with an optional title and a subscription button that
 * sends a remove-ads event. The constructor sets the title's visibility and wires the button once.
 * Each bind fetches the ad view from the shared content cache and sets the button's visibility
 * from the constructor flag. It then moves the ad view into the card only when that view is not
 * already the card's last child. Because bind reads adapterContentCache, it has to be reached
 * through bindAll.
 */
package app.article.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.cardview.widget.CardView
import app.ads.AdContentView
import app.articledetail2.ArticleDetailEvent
import app.resources3.IdRes2
import app.subscription.SubscriptionFeature as SubscriptionType
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class AdSubscriptionHolder(
    itemView: View,
    showTitle: Boolean,
    private val subscriptionEnabled: Boolean
) : ArticleContentHolder(itemView) {

    private val adCardView: CardView = itemView.findViewById(IdRes2.mcvAdView)
    private val subscriptionButton: View = itemView.findViewById(IdRes2.btnSubscription)

    init {
        val adTitleView = itemView.findViewById<View>(IdRes2.tvAdTitle)
        if (showTitle) {
            adTitleView.visibility = View.VISIBLE
        } else {
            adTitleView.visibility = View.GONE
        }
        setupClickListener()
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        val publisherAdView: View = createAdView(content)
        setSubscriptionVisible(subscriptionEnabled)

        // On a rebind with the same ad view, this check skips the remove-and-add cycle.
        if (!isLastChild(publisherAdView)) {
            attachView(adCardView, publisherAdView)
        }
    }

    private fun createAdView(content: Content): View {
        // Type 3 yields the cached ad view for this content
        val adView: AdContentView? = adapterContentCache.get(3, content) as AdContentView?
        return adView!!.view
    }

    private fun isLastChild(publisherAdView: View?): Boolean {
        if (publisherAdView == null)
            return false

        val childCount: Int = adCardView.childCount
        return childCount > 0
                && adCardView.getChildAt(childCount - 1) === publisherAdView
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the card does not
     * shift when the button is hidden.
     */
    private fun setSubscriptionVisible(visible: Boolean) {
        if (visible) {
            subscriptionButton.visibility = View.VISIBLE
        } else {
            subscriptionButton.visibility = View.INVISIBLE
        }
    }

    private fun setupClickListener() {
        // The listener reads clicks when the tap happens, so it uses the relay from the latest
        // bindAll; a tap before any bind would hit an uninitialized lateinit.
        subscriptionButton.setOnClickListener {
            clicks.onNext(ArticleDetailEvent.RemoveAdsClicked(SubscriptionType.AD_FREE))
        }
    }

    companion object {
        /**
         * The view is detached from its current parent first, because ViewGroup.addView throws
         * IllegalStateException for a view that already has a parent.
         */
        private fun attachView(group: ViewGroup, view: View) {
            if (group.childCount > 0)
                group.removeAllViews()

            val parent: ViewParent? = view.parent

            if (parent is ViewGroup)
                parent.removeView(view)

            group.addView(view)
        }
    }

}
