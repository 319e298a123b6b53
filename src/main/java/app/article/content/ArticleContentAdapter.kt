/*
 * Feeds an article's content list into a RecyclerView, choosing one holder type per item and
 * binding each item with the shared click relay and content cache. An ArticleContentBuilder holds
 * the ordered items, and the adapter reads positions, ids and counts from it. Reading a slot index
 * property asks the builder to insert that advert, and Taboola recommendations are appended to it
 * as feed items. View types come first from the item's class and then from its content type
 * string; anything left at -1 gets an empty container holder. One Melsadex ad view is built at
 * construction and shared by every holder of that type.
 */
package app.article.content

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.ads.melsadex.MelsadexAdSlot
import app.advert.AdvertLayoutRes
import app.article.comments.CommentCountView
import app.article.cover.ArticleContentCoverView as ArticleCoverView
import app.article.databinding.ImageCreditBinding
import app.article.feed.ArticleContentBuilder
import app.article.holder.AdSubscriptionHolder
import app.article.holder.AdViewHolder
import app.article.holder.SpacerHolder as ArticleAdSpacingHolder
import app.article.holder.ArticleContentHolder
import app.article.holder.ArticleCoverClickHolder
import app.article.holder.ArticleCoverHolder
import app.article.holder.ArticleFactboxHolder
import app.article.holder.BottomSpacingHolder
import app.article.holder.CommentCountHolder
import app.article.holder.EmbeddedContentHolder
import app.article.holder.ImageCreditHolder
import app.article.holder.LeadMediaHolder
import app.article.holder.MoreTagsHolder
import app.article.holder.MoreTagsHolder2
import app.article.holder.OverflowingContentHolder
import app.article.holder.ParagraphHolder
import app.article.holder.ProgressLoaderHolder
import app.article.holder.RichTextHolder
import app.article.holder.ShareHolder
import app.article.holder.TaboolaFeedTitleHolder
import app.article.holder.TaboolaItemHolder
import app.article.holder.TwitterContentHolder
import app.article.holder.UnknownContentHolder
import app.article.holder.WebContentHolder
import ui.constraint.OverflowTextView
import app.article.tags.MoreTagsLayout
import melsadex.MelsadexController
import app.articledetail2.ArticleDetailEvent
import app.colorway.ArticleColorwayTheme
import app.colorway.ColorwayTheme
import app.config2.FlavorConfig
import app.content.ContentType
import app.locator.ComponentLocator
import logging.Logger
import app.network.NetworkChecker
import relay.ClickRelay
import app.resource.DimenRes
import app.resource.IdRes2
import app.resource.LayoutRes2
import app.tweet.TweetParser
import com.jaltevio.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentExtraMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleContentMelsadexAdvert
import com.jaltevio.article.fragment.adapter.content.ArticleLeadContent
import com.jaltevio.article.fragment.adapter.content.ArticleWebContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import com.jaltevio.article.fragment.leadmedia.LeadMediaView
import com.jaltevio.article.fragment.leadmedia.LeadVideoView
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.taboola.android.tblnative.TBLRecommendationItem
import di.AppDependencies

class ArticleContentAdapter(
    context: Context,
    private val flavorConfig: FlavorConfig,
    private val articleUi: ArticleUi,
    melsadexController: MelsadexController,
    private val clicks: ClickRelay<ArticleDetailEvent>,
    private val adapterContentCache: ContentCache,
    private val twitterMapper: TweetParser,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val subscriptionActive: Boolean,
    private val networkChecker: NetworkChecker
): RecyclerView.Adapter<ArticleContentHolder>()  {
    /**
     * Resolved from the application context the first time a holder or view needs it; every later
     * read returns the same instance.
     */
    private val serviceLazy: Lazy<AppDependencies> = lazy {
        ComponentLocator.locate(context.applicationContext, AppDependencies::class.java)
    }
    private val viewComponent: AppDependencies get() = serviceLazy.value
    /**
     * Nullable only so clear() can drop it; the builder receives the ads decision, whether
     * Melsadex is enabled for this article, the premium flag and the subscription state.
     */
    private var contentCollection: ArticleContentBuilder? = ArticleContentBuilder(
        ArticleContentHelpers.shouldShowAds(flavorConfig, articleUi),
        melsadexController.isMelsadexEnabled(articleUi), flavorConfig.isPremium, subscriptionActive)
    /**
     * Theme derived from the article style; paragraph and overflow views are created inside a
     * ContextThemeWrapper built from its themeRes().
     */
    private var sectionState: ColorwayTheme = ArticleColorwayTheme(articleUi.style)
    /**
     * The three slot content getters only read the builder and return null when that advert is
     * absent or the builder was cleared.
     */
    val leadSlotContent: Content?
        get() = contentCollection?.getBannerAdvert()
    val midSlotContent: Content?
        get() = contentCollection?.getExtraMpuAdvert()
    val endSlotContent: Content?
        get() = contentCollection?.getMpuAdvert()
    /**
     * Reading this property has a side effect. When no banner advert is present it calls
     * insertBannerAdvert() and returns that call's result. When one already exists, or the builder
     * is null, it returns -1. A first read can therefore yield an index and a second read -1. The
     * mid and end slot properties follow the same pattern with their own adverts.
     */
    val leadSlotIndex: Int
        get() = contentCollection?.takeUnless { it.getBannerAdvert() != null }
            ?.insertBannerAdvert() ?: -1
    val midSlotIndex: Int
        get() = contentCollection?.takeUnless { it.getExtraMpuAdvert() != null }
            ?.insertExtraMpuAdvert() ?: -1
    val endSlotIndex: Int
        get() = contentCollection?.takeUnless { it.getMpuAdvert() != null }
            ?.insertMpuAdvert() ?: -1
    /**
     * Number of Taboola items the builder currently holds, or 0 once the builder is cleared.
     */
    val pageCount: Int get() = contentCollection?.countTaboolaItems() ?: 0
    /**
     * The shared container is detached from whatever parent it last had before a new holder wraps
     * it, because an Android View can be attached to only one parent at a time.
     */
    private val melsadexContainer: ViewGroup
    private val melsadexView: MelsadexAdSlot
    init {
        // Stable ids are taken from each content's id in getItemId.
        setHasStableIds(true)
        // Inflated once, with no parent. Every holder of TYPE_MELSADEX_CONTAINER wraps this same
        // view.
        melsadexContainer = LayoutInflater.from(context).inflate(LayoutRes2.melsadex_container, null, false) as ViewGroup
        // The slot is handed the container, its ad frame and subscription button found by id, the
        // premium flag, the article's slot id and the click relay.
        melsadexView = melsadexController.createAdSlot(
            melsadexContainer,
            melsadexContainer.findViewById<FrameLayout>(IdRes2.flMelsadex),
            melsadexContainer.findViewById<View>(IdRes2.btnSubscription),
            flavorConfig.isPremium,
            articleUi.melsadexSlotId,
            clicks
        )
    }
    /**
     * Needs a live builder; after clear() the !! throws a NullPointerException.
     */
    override fun getItemId(position: Int) = contentCollection!!.getContent(position).id
    fun addRecommendations(items: List<TBLRecommendationItem>) {
        // Nothing is appended while the builder is loading; a null builder is treated the same way
        // through ?: true.
        if (contentCollection?.isLoading() ?: true) return
        // Item count before appending, used as the base of the insertion notice.
        val position = itemCount
        // Recommendations are dropped when an active subscription meets a premium flavor.
        // Otherwise the items are appended, and the notice is sent only when absorb returns true.
        // The notice starts one before the old end and spans the growth in count: 10 items before
        // and 13 after give start 9, count 3.
        contentCollection?.takeUnless {
            subscriptionActive && flavorConfig.isPremium
        }?.takeIf { items.absorb(it) }
         ?.run { notifyItemRangeInserted(position - 1, itemCount - position) }
    }
    override fun getItemCount() = contentCollection?.contentCount ?: 0
    /**
     * The class-based mapping wins. The content type string is consulted only when that mapping
     * yields -1. A -1 from both steps reaches the else branch of onCreateViewHolder, which returns
     * an UnknownContentHolder.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = contentViewType(position)
        if (viewType != -1) return viewType
        val content = contentCollection!!.getContent(position)
        val contentType = content.type
        viewType = when {
            ContentType.PARAGRAPH.matches(contentType) -> TYPE_PARAGRAPH
            ContentType.IMAGE.matches(contentType) -> TYPE_SHARE
            ContentType.PHOTO_GALLERY.matches(contentType) -> TYPE_GALLERY
            // Video content is split by subtype into YouTube or JW view types; any other subtype
            // yields -1.
            ContentType.VIDEO.matches(contentType) -> videoViewType(content.videoType)
            ContentType.TWITTER.matches(contentType) -> TYPE_TWITTER
            ContentType.INSTAGRAM.matches(contentType) -> TYPE_TAGS_2
            ContentType.EMBEDDED.matches(contentType) -> TYPE_EMBEDDED_COMPONENT
            ContentType.LIVE_EVENT.matches(contentType) -> TYPE_TAGS_2
            ContentType.FACTBOX.matches(contentType) -> TYPE_FACTBOX
            else -> unknownType("Unknown content type: $contentType")
        }
        return viewType
    }
    /**
     * Each branch builds a fresh view per holder, except TYPE_MELSADEX_CONTAINER. Several types
     * wrap an ArticleCoverView and differ only in the holder class around it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleContentHolder {
        Logger.log("[%s] Created holder type=%s", articleUi.id, viewType)
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_IMAGE_LEAD -> LeadMediaHolder(createLeadMediaView(context), viewComponent)
            TYPE_VIDEO_LEAD -> LeadMediaHolder(createVideoView(context), viewComponent)
            // Wrapping the context applies the section theme to the paragraph view.
            TYPE_PARAGRAPH -> ParagraphHolder(ParagraphContentTypeView(
                ContextThemeWrapper(context, sectionState.themeRes())), viewComponent)
            TYPE_YOUTUBE_VIDEO -> RichTextHolder(ArticleCoverView(context).apply { bindView(viewComponent.bookmarksRepository, this) }, viewComponent)
            TYPE_SHARE -> ShareHolder(ArticleCoverView(context).apply { bindView(viewComponent.bookmarksRepository, this) }, viewComponent)
            TYPE_GALLERY -> ArticleCoverHolder(ArticleCoverView(context).apply { bindView(viewComponent.bookmarksRepository, this) }, viewComponent)
            TYPE_TAGS_2 -> MoreTagsHolder2(ArticleContentHelpers.createContainer(parent), viewComponent, lifecycleScope)
            TYPE_TWITTER -> TwitterContentHolder(ArticleContentHelpers.createContainer(parent), twitterMapper, networkChecker)
            // Post-slot adverts pass true and the pre-slot banner passes false as the holder's
            // second argument; all three use the same container layout.
            TYPE_MPU_LEAD_POST, TYPE_MPU_MID_POST -> AdSubscriptionHolder(inflater.inflate(AdvertLayoutRes.mpu_advert_container, parent, false), true, flavorConfig.isPremium)
            TYPE_MPU_LEAD_PRE -> AdSubscriptionHolder(inflater.inflate(AdvertLayoutRes.mpu_advert_container, parent, false), false, flavorConfig.isPremium)
            TYPE_PROGRESS_LOADER -> ProgressLoaderHolder(inflater.inflate(LayoutRes2.article_progress_loader, parent, false) as LinearLayout)
            TYPE_TABOOLA_HEADER -> TaboolaFeedTitleHolder(inflater.inflate(LayoutRes2.taboola_feed_title, parent, false), flavorConfig.isPremium)
            TYPE_TABOOLA_ITEM -> TaboolaItemHolder(inflater.inflate(LayoutRes2.taboola_feed_item, parent, false) as LinearLayout)
            TYPE_WEB_CONTENT -> WebContentHolder(ImageCreditBinding.inflate(LayoutInflater.from(parent.context), parent, false), networkChecker)
            TYPE_COMMENT_COUNT -> CommentCountHolder(CommentCountView(context), viewComponent, lifecycleScope)
            TYPE_EMBEDDED_COMPONENT -> EmbeddedContentHolder(
                inflater.inflate(LayoutRes2.article_content_embedded, parent, false), viewComponent)
            TYPE_IMAGE_CREDIT -> ImageCreditHolder.create(context)
            TYPE_BOTTOM_SPACING -> BottomSpacingHolder.create(context)
            TYPE_AD_SPACING -> ArticleAdSpacingHolder.create(context)
            TYPE_JW_VIDEO -> ArticleCoverClickHolder(ArticleCoverView(context).apply { bindView(viewComponent.bookmarksRepository, this) }, viewComponent)
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the RecyclerView child.
            TYPE_OVERFLOW_CONTENT -> OverflowingContentHolder(OverflowTextView(ContextThemeWrapper(context, sectionState.themeRes())).apply { bindView(viewComponent.bookmarksRepository, this); layoutParams = RecyclerView.LayoutParams(-1, -2) }, viewComponent)
            // Reuses the single melsadexContainer inflated in init rather than inflating a new view.
            TYPE_MELSADEX_CONTAINER -> melsadexContainer.apply { (this.parent as? ViewGroup)?.removeView(this) }.run(::AdViewHolder)
            TYPE_FACTBOX -> ArticleFactboxHolder(inflater.inflate(LayoutRes2.article_content_factbox, parent, false), viewComponent)
            TYPE_TAGS -> MoreTagsHolder(MoreTagsLayout(context))
            else -> createUnknownHolder(parent, viewType)
        }
    }
    /**
     * Every holder gets the same relay, cache and article; only the content differs by position.
     */
    override fun onBindViewHolder(holder: ArticleContentHolder, position: Int)
        = holder.bindAll(clicks, adapterContentCache, articleUi, contentCollection!!.getContent(position))
    override fun onViewRecycled(holder: ArticleContentHolder) {
        // Taboola item layouts are emptied on recycle, so a reused holder starts without the
        // previous item's child views.
        if (holder is TaboolaItemHolder) holder.layout.removeAllViews()
    }
    /**
     * Each recommendation becomes a TaboolaFeedItemContent numbered after the items already held:
     * with 4 existing and 2 new, they get 4 and 5. The result of appendTaboolaItems is passed back
     * and serves as the condition in addRecommendations.
     */
    private fun List<TBLRecommendationItem>.absorb(contentCollection: ArticleContentBuilder) =
        mapIndexed { index, it -> TaboolaFeedItemContent(it, contentCollection.taboolaItemCount + index) }
        .run { contentCollection.appendTaboolaItems(this) }
    private fun unknownType(detailMessage: String) = -1
    private fun videoViewType(videoSubType: String) = when {
        ArticleContentHelpers.isYoutubeVideo(videoSubType) -> TYPE_YOUTUBE_VIDEO
        ArticleContentHelpers.isJwVideo(videoSubType) -> TYPE_JW_VIDEO
        else -> unknownType("Unknown video type: $videoSubType")
    }
    /**
     * Maps item classes produced by the builder to view types. The lead item picks video or image
     * through the article's isLeadVideo flag. A result of -1 means the item is ordinary article
     * content, typed later by its content type string.
     */
    private fun contentViewType(position: Int): Int {
        val content = contentCollection!!.getContent(position)
        return when (content) {
            is ArticleLeadContent -> leadViewType()
            is ArticleContentMpuAdvert -> TYPE_MPU_LEAD_POST
            is ArticleContentExtraMpuAdvert -> TYPE_MPU_MID_POST
            is ArticleContentBannerAdvert -> TYPE_MPU_LEAD_PRE
            is ArticleContentMelsadexAdvert -> TYPE_MELSADEX_CONTAINER
            is LoadingContent -> TYPE_PROGRESS_LOADER
            is TaboolaFeedTitleContent -> TYPE_TABOOLA_HEADER
            is TaboolaFeedItemContent -> TYPE_TABOOLA_ITEM
            is MoreTagsContent -> TYPE_TAGS
            is ArticleWebContent -> TYPE_WEB_CONTENT
            is CommentCountContent -> TYPE_COMMENT_COUNT
            is ImageCreditContent -> TYPE_IMAGE_CREDIT
            is LastParagraphSpacingContent -> TYPE_AD_SPACING
            is BottomSpacingContent -> TYPE_BOTTOM_SPACING
            is OverFlowingContent -> TYPE_OVERFLOW_CONTENT
            else -> -1
        }
    }
    private fun createUnknownHolder(parent: ViewGroup, viewType: Int) : ArticleContentHolder {
        // The exception is only created, not thrown; unexpected types get an empty container.
        IllegalArgumentException("Unexpected viewType: $viewType")
        return UnknownContentHolder(ArticleContentHelpers.createContainer(parent))
    }
    private fun createLeadMediaView(context: Context): View = LeadMediaView(context)
    private fun leadViewType() = if (articleUi.isLeadVideo) TYPE_VIDEO_LEAD else TYPE_IMAGE_LEAD
    private fun createVideoView(context: Context): View = LeadVideoView(context)
    /**
     * Delegates to setWebContent on the builder; no change notification is sent here.
     */
    fun refreshCollection() {
        contentCollection?.setWebContent()
    }
    /**
     * Replaces the builder's items; no change notification is sent here.
     */
    fun replaceContents(contentList: List<Content>) {
        contentCollection?.setContents(contentList)
    }
    /**
     * After this, getItemCount returns 0, the slot content, slot index and page properties return
     * null, -1 and 0, and getItemId, getItemViewType and onBindViewHolder throw through !!.
     */
    fun clear() { contentCollection = null }
    /**
     * Each id maps to one holder class in onCreateViewHolder, and RecyclerView reuses holders only
     * among items with the same view type id.
     */
    companion object {
        private const val TYPE_IMAGE_LEAD = 0
        private const val TYPE_VIDEO_LEAD = 1
        private const val TYPE_PARAGRAPH = 2
        private const val TYPE_YOUTUBE_VIDEO = 3
        private const val TYPE_SHARE = 4
        private const val TYPE_GALLERY = 5
        private const val TYPE_TAGS_2 = 6
        private const val TYPE_TWITTER = 7
        private const val TYPE_MPU_LEAD_POST = 8
        private const val TYPE_PROGRESS_LOADER = 10
        private const val TYPE_TABOOLA_HEADER = 11
        private const val TYPE_TABOOLA_ITEM = 12
        private const val TYPE_WEB_CONTENT = 13
        private const val TYPE_COMMENT_COUNT = 14
        private const val TYPE_EMBEDDED_COMPONENT = 15
        private const val TYPE_IMAGE_CREDIT = 16
        private const val TYPE_BOTTOM_SPACING = 17
        private const val TYPE_AD_SPACING = 18
        private const val TYPE_MPU_LEAD_PRE = 19
        private const val TYPE_FACTBOX = 21
        private const val TYPE_MELSADEX_CONTAINER = 22
        private const val TYPE_JW_VIDEO = 23
        private const val TYPE_OVERFLOW_CONTENT = 24
        private const val TYPE_TAGS = 25
        private const val TYPE_MPU_MID_POST = 26
    }
    /**
     * Stateless helpers for building containers, gating ads and checking video subtypes.
     */
    private object ArticleContentHelpers {
        fun createContainer(parent: ViewGroup) = parent.context.buildWebContainer()
        /**
         * Ads show only when both the flavor's isCrashlyticsEnabled flag and the article's
         * isAdsEnabled flag are true.
         */
        fun shouldShowAds(_flavorConfig: FlavorConfig, _articleUi: ArticleUi) : Boolean
            = _flavorConfig.isCrashlyticsEnabled && _articleUi.isAdsEnabled
        fun isJwVideo(videoType: String) = video(videoType, ContentType.JW_VIDEO)
        fun isYoutubeVideo(videoType: String) = video(videoType, ContentType.YOUTUBE_VIDEO)
        private fun video(videoType: String, contentType: ContentType) = contentType.matches(videoType)
        /**
         * Builds a full-width, wrap-content LinearLayout with the same dimension-resource margin
         * on all four sides and centred children. It is the container for TAGS_2, Twitter and
         * unknown holders.
         */
        private fun Context.buildWebContainer() : LinearLayout {
            val result = LinearLayout(this)
            val params = LinearLayout.LayoutParams(-1, -2)
            val margin = resources.getDimensionPixelSize(DimenRes.article_content_web_view_margin)
            params.leftMargin = margin
            params.rightMargin = margin
            params.topMargin = margin
            params.bottomMargin = margin
            result.gravity = Gravity.CENTER
            result.layoutParams = params
            return result
        }
    }
}
