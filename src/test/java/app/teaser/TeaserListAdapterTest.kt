/*
 * Renders teaser items through TeaserListAdapter into a real RecyclerView under Robolectric, then
 * checks card binding and the click and bookmark events the adapter's flows emit. A
 * TeaserViewContract fake builds article cards from TeaserViewFactory, an ArticleModelMapper and
 * an ArticlePresenter chosen by the item's style ordinal. feedContract delegates to it but adds a
 * popular-tags view holder, so a feed item can nest those same article cards. Each test collects
 * the flows in the owner's lifecycleScope and submits a list. It then lays the RecyclerView out at
 * 1080 by 4000 px and idles the main looper so binding and posted work finish before views are
 * inspected.
 */
package app.teaser

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ContextThemeWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import app.article.ui.ArticleModelMapper
import app.article.ui.ArticlePresenter
import app.config2.FlavorConfig
import app.crop.ImageCropResolver
import app.info.ScreenLayout
import app.resources3.StyleIds
import app.teaser.adapter.BaseViewHolder
import app.teaser.adapter.PresenterViewHolder
import app.teaser.adapter.TeaserListAdapter
import app.teaser.adapter.TeaserViewContract
import app.teaser.holder.ArticleViewHolder
import app.teaser.presenter.TeaserPresenter
import app.text.bullets.CircleBulletSpan
import com.jaltevio.domain.model.Tag
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.teaser.TeaserCardView
import ui.teaser.TeaserViewFactory

@RunWith(RobolectricTestRunner::class)
class TeaserListAdapterTest {
    /**
     * Wrapped in the app theme so inflated cards can resolve theme attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), StyleIds.AppTheme)
    /**
     * Every card gets this one instance, so a test can check identity with assertSame.
     */
    private val placeholder = ColorDrawable(0xFF7A869A.toInt())
    /**
     * Moved to RESUMED at construction; each adapter receives this owner, and its lifecycleScope
     * hosts the flow collectors.
     */
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }.apply { registry.currentState = Lifecycle.State.RESUMED }

    /**
     * Only getTeaserListConfig gets an answer; every other FlavorConfig method returns null.
     */
    private val flavor = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FlavorConfig::class.java)) { _, m, _ ->
        if (m.name == "getTeaserListConfig") FlavorConfig.TeaserListConfig(2, 2, 1, 5, 4) else null
    } as FlavorConfig
    private val crops = ImageCropResolver(context, flavor, ScreenLayout(false) { false })

    /** Builds article cards the way the app's TeaserAdapter does: factory card, mapper, presenter. */
    private val contract = object : TeaserViewContract {
        override val spanCount = 2
        override val maxSpanCount = 2
        // The view type is the article item's style ordinal; any other kind of item fails the
        // cast.
        override fun getItemViewType2(teaserItem: TeaserPlaceholder) = (teaserItem as TeaserItem.ArticleTeaser).style
        override fun getItemSpanSize(teaserItem: TeaserPlaceholder) = 1
        override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            // styleAt turns the view type back into a style: large opinion items get an opinion
            // card, and every other style gets a small card.
            val card = when (TeaserStyle.styleAt(viewType)) {
                TeaserStyle.TEASER_OPINION_LARGE -> TeaserViewFactory.createOpinionLargeTeaser(parent.context, placeholder, true)
                else -> TeaserViewFactory.createSmallTeaser(parent.context, placeholder, true)
            }
            // The mapper uses the same view type and a fixed relative time of "1h ago".
            val mapper = ArticleModelMapper.DefaultArticleModelMapper(viewType, true, true, { "1h ago" }, crops)
            return ArticleViewHolder(card, ArticlePresenter(card, mapper, true))
        }
        // This contract has no feed holders, so a feed item reaching it throws.
        override fun createPresenterViewHolder(parent: View, presenter: TeaserPresenter) = error("no feeds here")
    }

    /** The popular-tag feed: its nested cards are the contract's article cards. */
    private val feedContract = object : TeaserViewContract by contract {
        override fun getItemViewType2(teaserItem: TeaserPlaceholder) =
            if (teaserItem is TeaserItem.ArticleFeed) TeaserStyle.POPULAR_TAGS.ordinal else contract.getItemViewType2(teaserItem)
        override fun createPresenterViewHolder(parent: View, presenter: TeaserPresenter) = PresenterViewHolder(parent, presenter, false, false)
    }

    @Test
    fun aFeedBoundAgainForwardsABookmarkOnce() {
        // Binding the same feed twice must not make one bookmark click emit twice.
        val adapter = TeaserListAdapter(feedContract, owner, subscriptionEnabled = false)
        val saves = mutableListOf<TeaserEventBase>()
        adapter.getSaveClicksFlow().onEach { saves += it }.launchIn(owner.lifecycleScope)
        adapter.submitList(listOf(TeaserItem.ArticleFeed(Tag(1, "Transport"), "tags_1", listOf(article("a1")))))
        // With no item animator, notifyItemChanged rebinds the existing holder rather than
        // creating a second one for a change animation, so the same feed holder is bound twice.
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); itemAnimator = null; this.adapter = adapter }
        // Measures exactly 1080 by 4000 px, lays out, and idles the main looper so binding and
        // posted work settle.
        val layOut = { view: View ->
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 4000)
            shadowOf(Looper.getMainLooper()).idle()
        }
        layOut(list)
        // Triggers the second bind of position 0.
        adapter.notifyItemChanged(0)
        layOut(list)
        // The nested list sits inside the feed card and is laid out on its own so that its article
        // cards exist before the click.
        val nested = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(app.resources.R.id.popularTagsList)
        layOut(nested)

        (nested.findViewHolderForAdapterPosition(0)!!.itemView as TeaserCardView).binding.bookmarkButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Only one save arrives even though the feed was bound twice.
        assertEquals(1, saves.size)
    }

    @Test
    fun bindsArticlesAndForwardsClicksAndBookmarks() {
        val adapter = TeaserListAdapter(contract, owner, subscriptionEnabled = false)
        val events = mutableListOf<TeaserEventBase>()
        // The expected list includes a bookmark event, so it must arrive through one of these two
        // merged flows.
        merge(adapter.getStoryClicksFlow(), adapter.getTopicClicksFlow()).onEach { events += it }.launchIn(owner.lifecycleScope)
        // The lead's two HTML list items are expected to become two CircleBulletSpans, and the
        // opinion-type article is expected to show the "Opinion" flag label that the untyped first
        // one hides.
        adapter.submitList(listOf(
            TeaserItem.ArticleTeaser(article("a1", lead = "<ul><li>One</li><li>Two</li></ul>"), true, TeaserStyle.TEASER_TYPE_SMALL.ordinal),
            TeaserItem.ArticleTeaser(article("a2", type = "opinion"), true, TeaserStyle.TEASER_OPINION_LARGE.ordinal),
        ))
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()

        val first = list.findViewHolderForAdapterPosition(0)!!.itemView as TeaserCardView
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView as TeaserCardView
        assertEquals("Headline a1", first.binding.headline.text.toString())
        // No image is loaded here, so the card keeps the shared placeholder instance.
        assertSame(placeholder, first.binding.teaserImage.drawable)
        val lead = first.binding.leadText.text as Spanned
        assertEquals(2, lead.getSpans(0, lead.length, CircleBulletSpan::class.java).size)
        assertEquals(View.GONE, first.binding.flagLabel.visibility)
        assertEquals("Opinion", second.binding.flagLabel.text.toString())
        assertEquals(View.VISIBLE, second.binding.flagLabel.visibility)

        // The clicks run in this order, and the events must match it, each paired with its card
        // and adapter position.
        second.performClick()
        first.binding.bookmarkButton.performClick()
        first.binding.tag.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(SimpleViewItem.Teaser(second, 1), SimpleViewItem.Bookmark(first, 0), SimpleViewItem.Tag(first, 0)), events)
        // The tag view stays clickable after being clicked.
        assertTrue(first.binding.tag.isClickable)
    }
}
