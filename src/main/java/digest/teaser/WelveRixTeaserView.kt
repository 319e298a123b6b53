/*
 * Renders one digest article teaser as a card whose look is driven by a TeaserStyle config.
 * Construction inflates the layout and wraps the binding in a TeaserViewHolder. It then sets
 * bottom-row visibility, tag clickability, a widened bookmark touch area and tooltips, each
 * according to the config. render fills the title, headline, tag, comments, bookmarks and read
 * state from an ArticleView state, and stops early once the hosting activity is gone. render never
 * calls setSummary, setImage, setBodyStyle, setTitleStyle or setCount, so those must be invoked on
 * their own. The comment, bookmark and tag click properties are read from ao.b.a on the matching
 * child views.
 */
package digest.teaser

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.viewbinding.ViewBinding
import app.article.ui.ArticleView
import app.resources3.ColorRes2
import app.resources3.DimenRes
import app.resources3.DrawableRes2
import app.resources3.StyleIds
import app.text.bullets.HtmlFormatter
import app.ui.ImageLoader
import app.ui.extensions.gone
import app.ui.extensions.hide
import app.ui.extensions.invisible
import app.ui.extensions.resolveColorAttr
import app.ui.extensions.show
import app.ui.extensions.touchPadding
import app.ui.util.ViewUtils
import com.google.android.material.card.MaterialCardView
import com.jaltevio.welverix.databinding.ViewWelveRixTeaserBinding
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import teaser.resources.DrawableIds
import teaser.resources.StringIds
import ui.teaser.TeaserStyle

class WelveRixTeaserView(
    context: Context,
    attrs: AttributeSet?,
    private val teaserConfig: TeaserStyle
) : MaterialCardView(context, attrs), TeaserView {
    /**
     * Holds the ViewWelveRixTeaserBinding inflated in init, typed as the base ViewBinding. Inflate
     * gets true for attaching, so the layout is already added to this card.
     */
    var binding: ViewBinding
    /**
     * Must be assigned before setupUi runs, since every setup step reaches the child views through
     * it.
     */
    private var views: TeaserViewHolder

    init {
        binding = ViewWelveRixTeaserBinding.inflate(LayoutInflater.from(context), this, true)
        views = TeaserViewHolder(binding as ViewWelveRixTeaserBinding)
        // Removes the card's corner rounding.
        radius = 0f
        setupUi(context)
    }

    private fun setupUi(context: Context) {
        updateLayout()
        setTagClickable()
        postTouchDelegate()
        setupTooltips(context)
    }

    private fun setupTooltips(context: Context) {
        TooltipCompat.setTooltipText(
            views.bookmarkButton,
            context.getString(StringIds.teaser_bookmarks_tooltip)
        )
        TooltipCompat.setTooltipText(
            views.commentsCount,
            context.getString(StringIds.teaser_comments_tooltip)
        )
        TooltipCompat.setTooltipText(
            views.commentsIcon,
            context.getString(StringIds.teaser_comments_tooltip)
        )
        // The tag gets a tooltip only when tag taps are enabled, matching setTagClickable.
        if (teaserConfig.isTapTagEnabled()) {
            TooltipCompat.setTooltipText(
                views.tag,
                context.getString(StringIds.teaser_tag_tooltip)
            )
        }
    }

    private fun postTouchDelegate() {
        // Deferred with post so the delegate is built later on the UI thread, not during
        // construction while the children have no size yet.
        post { setupTouchDelegate(this) }
    }

    /**
     * Installs on this card the delegate from ViewUtils.expandTouchArea for the bookmark button,
     * padded by touchPadding().
     */
    private fun setupTouchDelegate(view: WelveRixTeaserView) =
        view.setTouchDelegate(
            ViewUtils.expandTouchArea(
                view.views.bookmarkButton,
                view.touchPadding()
            )
        )

    /**
     * Both flags are set in each branch, so the tag's clickability and focus follow the config
     * rather than the layout's defaults.
     */
    private fun setTagClickable() {
        if (teaserConfig.isTapTagEnabled()) {
            views.tag.isClickable = true
            views.tag.isFocusable = true
        } else {
            views.tag.isClickable = false
            views.tag.isFocusable = false
        }
    }

    private fun updateLayout() {
        if (teaserConfig.isBottomEnabled()) {
            showBottomViews()
        } else {
            // With the bottom row hidden, the bottom bar gets the large margin on its bottom edge
            // instead.
            hideBottomViews()
            applyBottomMargin()
        }
        views.bookmarkButton.configure(false, false, true)
    }

    private fun applyBottomMargin() {
        val margin = resources.getDimensionPixelSize(DimenRes.viewMarginLarge)
        (views.bottomBar.layoutParams as FrameLayout.LayoutParams).also {
            it.setMargins(it.leftMargin, it.topMargin, it.rightMargin, margin)
        }
    }

    private fun showBottomViews() = bottomViews.forEach { it.show() }

    private fun hideBottomViews() = bottomViews.forEach { it.hide() }

    /**
     * Builds a new list on each access. These four views are the ones toggled by the
     * bottom-enabled config.
     */
    private val bottomViews
        get() = listOf(
            views.bookmarkButton,
            views.commentsCount,
            views.commentsIcon,
            views.footer
        )

    override fun render(teaserArticleModel: ArticleView.ArticleViewState) {
        // Binds nothing when the context resolves to no activity, or to one that is finishing or
        // destroyed.
        if (isActivityGone()) {
            return
        }
        setTitle(teaserArticleModel.body.title)
        setHeadline(teaserArticleModel.body.headline)
        setTag(teaserArticleModel.body.tag.name, teaserArticleModel.top.isOpinion)
        setCommentState(
            teaserArticleModel.bottom.commentsEnabled,
            teaserArticleModel.bottom.commentCount
        )
        updateBookmarks(
            teaserArticleModel.bottom.bookmarksEnabled,
            teaserArticleModel.bottom.bookmarked
        )
        applyReadState(teaserArticleModel.isRead)
    }

    private fun isActivityGone(): Boolean {
        // with(ViewUtils) brings the findActivity extension into scope for this view's context.
        val activity = with(ViewUtils) { context.findActivity() }
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    private fun setTitle(title: String) {
        views.title.text = title
    }

    override fun setSummary(visible: Int, paragraphs: String) {
        views.summary.text = HtmlFormatter.format(
            paragraphs,
            0,
            0
        )
        // The text is set even when the summary is hidden. Only 1 shows it, so 0 or any other
        // value, such as 2, gives GONE.
        views.summary.visibility = if (visible != 1) View.GONE else View.VISIBLE
    }

    /**
     * A style of 1 gives the H5 text size and a small top margin. Any other value gives the body1
     * size and a large top margin.
     */
    override fun setBodyStyle(style: Int) {
        views.title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (style == 1) {
                context.resources.getDimension(DimenRes.textSizeH5)
            } else {
                context.resources.getDimension(DimenRes.textSizeBody1)
            }
        )
        // Only the top margin is replaced. Reassigning layoutParams makes the title lay out again.
        views.title.layoutParams = (views.title.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(
                leftMargin,
                if (style == 1) {
                    context.resources.getDimensionPixelSize(DimenRes.viewMarginSmall)
                } else {
                    context.resources.getDimensionPixelSize(DimenRes.viewMarginLarge)
                },
                rightMargin,
                bottomMargin
            )
        }
    }

    override fun setImage(visible: Int, url: String?) {
        // A value of 1 loads the URL and shows the image. Any other value hides it with gone, so
        // it takes no space.
        if (visible == 1) {
            loadImage(url)
            views.articleImage.show()
        } else {
            views.articleImage.gone()
        }
    }

    override fun setTitleStyle(style: Int) {
        // Only 1 applies the bold body appearance. Other values leave the headline's current
        // appearance unchanged.
        if (style == 1) {
            TextViewCompat.setTextAppearance(
                views.headline,
                StyleIds.TextAppearance_Body1_Bold
            )
        }
    }

    /**
     * One flow that merges the icon's and the count's click sources, so taps on either reach the
     * same collector.
     */
    override val commentsClicks
        get() = merge(
            ao.b.a(views.commentsIcon),
            ao.b.a(views.commentsCount)
        )

    override fun setCommentState(visible: Boolean, count: Int) {
        // When the bottom row is disabled, this returns early and the comment views stay hidden
        // from updateLayout.
        if (!teaserConfig.isBottomEnabled()) {
            return
        }
        if (visible) {
            views.commentsIcon.show()
            // A count of 0 or less hides the number but keeps the icon. A count of 5 shows the
            // text "5".
            if (count > 0) {
                views.commentsCount.show()
                views.commentsCount.text = "$count"
            } else {
                views.commentsCount.gone()
            }
        } else {
            views.commentsCount.gone()
            views.commentsIcon.gone()
        }
    }

    override fun setCount(count: Int) {
        views.indexNumber.text = count.toString()
    }

    override val bookmarkClicks
        get() = ao.b.a(views.bookmarkButton)

    /**
     * An empty flow that completes at once without emitting, so this teaser offers no
     * select-to-remove clicks.
     */
    override val selectToRemoveClicks
        get() = flow<Unit> { }

    override val tagClicks
        get() = ao.b.a(views.tag)

    private fun setHeadline(headline: String) {
        // An empty headline uses invisible rather than gone, so its space in the layout is kept.
        if (TextUtils.isEmpty(headline)) {
            views.headline.invisible()
        } else {
            views.headline.show()
            views.headline.text = headline
        }
    }

    private fun setTag(tag: String, isOpinion: Boolean) {
        if (TextUtils.isEmpty(tag)) {
            views.tag.invisible()
        } else {
            views.tag.show()
            views.tag.text = tag
            // With tag taps enabled, the background marks opinion pieces with their own drawable.
            // Otherwise the background is made transparent.
            if (teaserConfig.isTapTagEnabled()) {
                if (isOpinion) {
                    views.tag.background = ContextCompat.getDrawable(
                        context,
                        DrawableIds.teaser_tag_opinion_background
                    )
                } else {
                    views.tag.background = ContextCompat.getDrawable(
                        context,
                        DrawableIds.teaser_tag_background
                    )
                }
            } else {
                views.tag.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    private fun loadImage(url: String?) {
        // A null or empty URL shows the config's placeholder over the surface-variant color. A
        // real URL loads through ImageLoader, with a plain surface-variant drawable as its
        // placeholder.
        if (TextUtils.isEmpty(url)) {
            views.articleImage.setImageDrawable(teaserConfig.getPlaceholder())
            views.articleImage.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    ColorRes2.colorSurfaceVariant
                )
            )
        } else {
            val backgroundDrawable = ColorDrawable(
                ContextCompat.getColor(
                    context,
                    ColorRes2.colorSurfaceVariant
                )
            )
            ImageLoader.with(context)
                .load(url)
                .placeholder(backgroundDrawable)
                .into(views.articleImage)
        }
    }

    private fun updateBookmarks(bookmarkShouldBeVisible: Boolean, saved: Boolean) {
        // When the bottom row is disabled, the button keeps the state set by updateLayout.
        if (!teaserConfig.isBottomEnabled()) {
            return
        }
        // A bookmark that should not be visible is hidden and its saved state is left untouched.
        if (!bookmarkShouldBeVisible) {
            views.bookmarkButton.hide()
            return
        }
        views.bookmarkButton.show()
        views.bookmarkButton.setSaved(saved, false)
    }

    /**
     * Read articles get a primary-colored tag, a black index number and a filled index circle.
     * Unread ones use the primary text color, the colorPrimarySurface theme attribute and an
     * outlined circle.
     */
    private fun applyReadState(isRead: Boolean) {
        views.tag.setTextColor(
            if (isRead) {
                ContextCompat.getColor(context, ColorRes2.colorPrimary)
            } else {
                ContextCompat.getColor(context, ColorRes2.textColorPrimary)
            }
        )
        views.indexNumber.setTextColor(
            if (isRead) {
                ContextCompat.getColor(context, android.R.color.black)
            } else {
                resolveColorAttr(
                    context,
                    com.google.android.material.R.attr.colorPrimarySurface
                )
            }
        )
        views.indexCircle.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (isRead) {
                    DrawableRes2.shape_article_index_filled_circle_background
                } else {
                    DrawableRes2.shape_article_index_circle_background
                }
            )
        )
    }
}
