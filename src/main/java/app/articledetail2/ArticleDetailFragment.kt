package app.articledetail2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.content.ArticleContentAdapter
import app.article.content.ContentCache
import app.config2.FlavorConfig
import app.content.ContentType
import app.subscription.SubscriptionFeature as DialogType
import featurediscovery.FeatureDiscoveryHost as AuthorTransitionTarget
import featurediscovery.FeatureDiscoveryConfigs
import featurediscovery.FeatureDiscoveryException
import featurediscovery.FeatureDiscoveryManager
import featurediscovery.FeatureDiscoveryKey as FeatureType
import app.fragment.isUnavailable
import viewbinding.viewBinding
import app.image.ImageTransforms
import app.injection.inject
import app.lifecycle.debounce
import logging.Logger
import app.mvi.Consumer
import app.mvi.Observable
import app.network.NetworkChecker
import app.observer.Disposable
import app.observer.Observer2 as Observer
import app.position.PositionProvider
import relay.create as createRelay
import app.scroll.BottomToolbar
import app.scroll.ViewabilityTracker
import app.state.Outcome
import subscription.SubscriptionRepository as SubscriptionAccessor
import melsadex.MelsadexController
import app.theme.ThemeChecks as ThemeHelper
import zj.b as BlurTransformation
import app.transformation.ColorOverlayTransformation
import b2.f_2 as ImageTransformation
import app.tweet.TweetParser
import app.ui.BaseFragment
import app.ui.ImageLoader
import app.ui.util.TapTargetPrompts
import app.ui.util.ViewUtils
import app.views.ContentNavigator
import app.views.DialogPresenter
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.article.R
import com.jaltevio.article.databinding.FragmentArticleDetailBinding
import com.jaltevio.article.ui.detail.ArticleDetailViewModel
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.navigation.model.StartDestination
import com.taboola.android.tblnative.TBLRecommendationsResponse
import javax.inject.Inject
import events.AppEvent
import events.EventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Shows one article as rows of a RecyclerView and sits between the view model and the screen. It
 * takes ArticleState through onStateChanged and Effect values through handleSideEffect, and it
 * sends ArticleDetailEvent values out through eventRelay. The scroll listener, viewability tracker
 * and bottom toolbar are made in onViewCreated and removed in onDestroyView. The adapter is built
 * on the first usable state, so a new view gets its own helpers and its own adapter.
 */
class ArticleDetailFragment : BaseFragment(
    R.layout.fragment_article_detail,
), Consumer<ArticleContract.ArticleState, ArticleDetailEvent>, Observable<ArticleDetailEvent>, AuthorTransitionTarget,
    PositionProvider.ToolbarVisibility {
    /**
     * The binding only holds while the view exists; several methods check isUnavailable, activity
     * or isInitialized before they touch it or the adapter.
     */
    private val binding by viewBinding(FragmentArticleDetailBinding::bind)
    /**
     * Set only by setupContent, which onStateChanged calls. Reading it before the first state
     * arrives throws, which is why onDestroyView checks isInitialized first.
     */
    private lateinit var articleDetailContentAdapter: ArticleContentAdapter

    private val viewModel: ArticleDetailViewModel by viewModels()

    @Inject lateinit var flavorConfig: FlavorConfig
    @Inject lateinit var contentCacheFactory: ContentCache.CacheFactory
    @Inject lateinit var melsadexController: MelsadexController

    @Inject lateinit var twitterMapper: TweetParser

    @Inject lateinit var networkChecker: NetworkChecker

    @Inject lateinit var featureDiscoveryManager: FeatureDiscoveryManager

    @Inject lateinit var articleNavigation: ContentNavigator

    @Inject lateinit var subscriptionNavigatable: DialogPresenter

    @Inject lateinit var subscriptionRepository: SubscriptionAccessor

    /**
     * Built once per fragment from the injected factory on first use. The same cache goes to the
     * adapter and to the ad delegate, and it is cleared in onDestroyView but kept for the next
     * view.
     */
    private val contentCache: ContentCache by lazy { contentCacheFactory.create() }
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var viewabilityTracker: ViewabilityTracker? = null
    private var bottomToolbar: BottomToolbar? = null

    /**
     * inject() runs during construction, before any lifecycle callback that reads the lateinit
     * fields, contentCache or the adapter.
     */
    init {
        inject()
    }

    /**
     * Single outlet for events: sendEvent pushes into it, the adapter gets it as clicks, and
     * subscribeObserver lets observers listen to both sources at once.
     */
    private val eventRelay = createRelay<ArticleDetailEvent>()

    companion object {
        private val TAG = ArticleDetailFragment::class.java.simpleName

        // Arguments go under the keys "articleUi" and "topicKey"; a missing topic is stored as a
        // null string.
        fun newInstance(
            articleUi: ArticleUi,
            currentTopicKey: String? = null,
        ): ArticleDetailFragment =
            ArticleDetailFragment().apply {
                arguments =
                    Bundle().apply {
                        putParcelable("articleUi", articleUi)
                        putString("topicKey", currentTopicKey)
                    }
            }

        fun getTag(): String = TAG
    }

    /**
     * Gives the list a bounds outline and an elevation of viewMarginLarge pixels. It is called
     * only when a background image is loaded behind it.
     */
    private fun applyElevation() {
        binding.rvArticleDetail.apply {
            outlineProvider = ViewOutlineProvider.BOUNDS
            elevation = this@ArticleDetailFragment.resources.getDimensionPixelSize(R.dimen.viewMarginLarge).toFloat()
        }
    }

    /**
     * Installs a new layout manager and adapter each time it runs, which drops any earlier adapter
     * and its rows.
     */
    private fun setupContent(articleUi: ArticleUi) {
        val layoutManager = LinearLayoutManager(activity)
        binding.rvArticleDetail.layoutManager = layoutManager
        articleDetailContentAdapter = createContentAdapter(articleUi)
        binding.rvArticleDetail.adapter = articleDetailContentAdapter
    }

    private fun showAuthorTooltip(articleUi: ArticleUi) {
        featureDiscoveryManager.show(this, FeatureType.AUTHOR.key(), FeatureDiscoveryConfigs.AUTHOR.config(articleUi))
    }

    /**
     * Callback for BottomToolbar. It does nothing while detached or while the activity is
     * finishing, and it always passes a null topic.
     */
    private fun showBottomToolbar() {
        activity?.let { activity ->
            if (!activity.isFinishing) {
                (activity as ArticleWrapperActivity).toggleBottomToolbar(false, currentTopic = null)
            }
        }
    }

    /**
     * Replaces every row and then redraws the whole list, because replaceContents gives no
     * per-item change ranges.
     */
    private fun setContentItems(contentList: List<Content>) {
        if (isUnavailable) return
        articleDetailContentAdapter.replaceContents(contentList)
        binding.rvArticleDetail.adapter?.notifyDataSetChanged()
    }

    /**
     * Uses only the first placement the map yields. A null map or an empty map adds nothing.
     */
    private fun addRecommendations(recommendationsResponse: TBLRecommendationsResponse) {
        recommendationsResponse.getPlacementsMap()?.values?.firstOrNull()?.let { tblPlacement ->
            articleDetailContentAdapter.addRecommendations(tblPlacement.items)
        }
    }

    /**
     * Each getter reads the adapter at call time, not when the delegate is made, so the ad loader
     * sees the current slot values. The content getters throw if the slot they read is still null.
     */
    private fun createContentAccessor(): ArticleAdapterDelegate =
        object : ArticleAdapterDelegate {
            override fun getAdDelegate(): ContentCache {
                return contentCache
            }

            override fun getItemCount(): Int {
                return articleDetailContentAdapter.endSlotIndex
            }

            override fun getAdCount(): Int {
                return articleDetailContentAdapter.leadSlotIndex
            }

            override fun getFirstAdPosition(): Int {
                return articleDetailContentAdapter.midSlotIndex
            }

            override fun getHeaderContent(): Content {
                return articleDetailContentAdapter.leadSlotContent!!
            }

            override fun getFooterContent(): Content {
                return articleDetailContentAdapter.midSlotContent!!
            }

            override fun getBodyContent(): Content {
                return articleDetailContentAdapter.endSlotContent!!
            }

            // A position reported by the ad loader becomes an insert notification at that index.
            override fun setCurrentPosition(position: Int) {
                notifyItemInsertedAt(position)
            }
        }

    /**
     * Fills its parent. FIT_XY stretches the bitmap to the view bounds without keeping its aspect
     * ratio.
     */
    private fun createImageView(context: Context) =
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ).let { params ->
            ImageView(context).apply {
                layoutParams = params
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_XY
            }
        }

    /**
     * subscriptionActive is read once here, so a later change in subscription only reaches the
     * adapter when it is built again. It needs a live view, because it uses viewLifecycleOwner and
     * requireContext.
     */
    private fun createContentAdapter(articleUi: ArticleUi): ArticleContentAdapter =
        ArticleContentAdapter(
            context = requireContext(),
            flavorConfig = flavorConfig,
            articleUi = articleUi,
            melsadexController = melsadexController,
            clicks = eventRelay,
            adapterContentCache = contentCache,
            twitterMapper = twitterMapper,
            lifecycleScope = viewLifecycleOwner.lifecycleScope,
            subscriptionActive = subscriptionRepository.isSubscribed(),
            networkChecker = networkChecker,
        )

    /**
     * Removes the scroll listener before release and then clears the field, so a second call does
     * nothing.
     */
    private fun releaseBottomToolbar() {
        bottomToolbar?.let { tool ->
            removeScrollListener(tool)
            tool.release()
            bottomToolbar = null
        }
    }

    /**
     * In dark theme the colour overlay is applied before the blur; in light theme only the blur is
     * used.
     */
    private fun createTransformations(activity: Activity) =
        if (ThemeHelper.isDarkTheme(activity)) {
            arrayOf(createColorOverlayTransform(activity), createBlurTransform())
        } else {
            arrayOf(createBlurTransform())
        }

    private fun createColorOverlayTransform(activity: Activity): ImageTransformation =
        ColorOverlayTransformation(
            ContextCompat.getColor(activity, R.color.colorSurfaceVariant),
        )

    /**
     * Notifies only the first two rows (start 0, count 2) after the adapter rebuilds its
     * collection.
     */
    private fun refreshContent() {
        if (isUnavailable) return
        articleDetailContentAdapter.refreshCollection()
        binding.rvArticleDetail.adapter?.notifyItemRangeChanged(0, 2)
    }

    /**
     * Read from a resource flag. requireActivity throws when detached, and the false fallback only
     * covers null resources.
     */
    private fun isBlurredBackgroundEnabled() =
        requireActivity().resources?.getBoolean(R.bool.article_detail_blurred_background_enabled) ?: false

    /**
     * Returns the manager set in setupContent; the cast expects a LinearLayoutManager.
     */
    override fun getLayoutManager(): LinearLayoutManager {
        return binding.rvArticleDetail.layoutManager as LinearLayoutManager
    }

    private fun notifyItemInsertedAt(position: Int) {
        binding.rvArticleDetail.adapter?.notifyItemInserted(position)
    }

    /**
     * Returns 0 when there is no tracker, that is, before onViewCreated or after onDestroyView.
     */
    fun getCurrentPosition(): Int {
        return viewabilityTracker?.getPosition() ?: 0
    }

    private fun notifyItemChangedAt(
        position: Int,
        payload: Any?,
    ) = binding.rvArticleDetail.adapter?.notifyItemChanged(position, payload)

    /**
     * The payload reaches the adapter, so it can rebind the first row partly instead of fully.
     */
    fun notifyFirstItemChanged(payload: Any?) {
        notifyItemChangedAt(0, payload)
    }

    private fun createBlurTransform(): ImageTransformation =
        BlurTransformation(
            25,
            10,
        )

    /**
     * When offline the video is not opened and the paywall outcome is set instead. When online,
     * YOUTUBE_VIDEO starts at YOUTUBE_VIDEO and every other type starts at JW_VIDEO; for example,
     * a JW type or any other non-YouTube type opens JW_VIDEO.
     */
    private fun openVideo(
        activity: ArticleWrapperActivity,
        articleUi: ArticleUi,
        videoType: ContentType,
        videoContent: Content,
    ) {
        if (!networkChecker.isOnline()) {
            navigateToPaywall()
        } else {
            articleNavigation.openArticle(
                activity = activity,
                article = articleUi,
                topic = activity.currentTopic(),
                content = videoContent,
                startDestination =
                    if (videoType == ContentType.YOUTUBE_VIDEO) {
                        StartDestination.YOUTUBE_VIDEO
                    } else {
                        StartDestination.JW_VIDEO
                    },
            )
        }
    }

    private fun showAdFreeSubscription() {
        subscriptionNavigatable.showDialog(DialogType.AD_FREE, parentFragmentManager)
    }

    private fun sendReloadEvent() {
        sendEvent(ArticleDetailEvent.Close)
    }

    /**
     * Reports Outcome.Resolved.Empty to the host activity; openVideo reaches this when there is no
     * network.
     */
    private fun navigateToPaywall() {
        (activity as ArticleWrapperActivity).setOutcome(Outcome.Resolved.Empty)
    }

    /**
     * Gives false when there is no activity, no intent or no such extra.
     */
    private fun shouldRedirectToComments(): Boolean = activity?.intent?.getBooleanExtra("redirectToComments", false) ?: false

    /**
     * True only in portrait and when the activity was not opened to go to comments; landscape
     * alone gives false.
     */
    override fun shouldShowBottomToolbar(): Boolean = !with(ViewUtils) { resources.isLandscape } && !shouldRedirectToComments()

    /**
     * Releasing any earlier toolbar first keeps two toolbar listeners from being registered on the
     * same list.
     */
    private fun setupBottomToolbar() {
        if (bottomToolbar != null) {
            releaseBottomToolbar()
        }

        bottomToolbar =
            BottomToolbar(
                this,
                lifecycleScope,
                ::showBottomToolbar,
            )
        addScrollListener(bottomToolbar)
    }

    /**
     * Returns early when detached or when the activity is finishing; after that it casts the
     * activity once and dispatches each effect. Dismiss is matched by equality because it is an
     * object, while the other effects are matched by type.
     */
    fun handleSideEffect(sideEffect: ArticleContract.Effect) {
        if (activity == null || requireActivity().isFinishing) return

        val activity: ArticleWrapperActivity = this.activity as ArticleWrapperActivity

        when (sideEffect) {
            is ArticleContract.Effect.NotifyArticleSelected -> {
                activity.notifyArticleSelected(sideEffect.articleUi)
            }

            is ArticleContract.Effect.OpenAuthorProfile -> {
                activity.openAuthorsProfile(sideEffect.authors)
            }

            is ArticleContract.Effect.ShowAuthorFeatureDiscovery -> {
                showAuthorTooltip(sideEffect.articleUi)
            }

            is ArticleContract.Effect.OpenGallery -> {
                // With no current topic, the gallery gets an empty topic name.
                articleNavigation.openContent(requireActivity(), sideEffect.content, activity.currentTopic()?.name ?: "")
            }

            is ArticleContract.Effect.OpenVideo -> {
                openVideo(activity, sideEffect.articleUi, sideEffect.contentType, sideEffect.content)
            }

            is ArticleContract.Effect.OpenTag -> {
                articleNavigation.openExternalUrl(requireActivity(), sideEffect.topicKey, sideEffect.activityTitle)
            }

            is ArticleContract.Effect.OpenComments -> {
                activity.openComments(sideEffect.articleUi)
            }

            is ArticleContract.Effect.ShareArticle -> {
                startActivity(sideEffect.intent)
            }

            is ArticleContract.Effect.AddTaboolaRecommendations -> {
                addRecommendations(sideEffect.recommendationsResponse)
            }

            is ArticleContract.Effect.DisplayBlurredBackground -> {
                loadBackgroundImage(sideEffect.imageUrl)
            }

            ArticleContract.Effect.Dismiss -> {
                showAdFreeSubscription()
            }

            is ArticleContract.Effect.Finish -> {
                sendReloadEvent()
            }
        }
    }

    /**
     * Each call adds one more ImageView at index 0 of mediaContainer, below the children already
     * there, and applies the elevation again.
     */
    fun loadBackgroundImage(imageUrl: String) {
        val activity = requireActivity()
        if (activity.isFinishing) return
        applyElevation()
        val image = createImageView(activity)
        binding.mediaContainer.addView(image, 0)
        ImageLoader.with(activity)
            .load(imageUrl)
            .transform(*createTransformations(activity))
            .transition(ImageTransforms.crossFade())
            .into(image)
    }

    /**
     * Returns the prompt's result only when the author image view exists and the fragment is
     * available, and it prepares the author section before showing the prompt. In any other case
     * it logs a FeatureDiscoveryException and returns false.
     */
    override fun startAuthorImageTransition(): Boolean {
        val activity = requireActivity()
        view?.findViewById<View>(R.id.article_lead_media_author_image)?.let {
            if (!isUnavailable) {
                (activity as ArticleWrapperActivity).prepareAuthorSection()
                return TapTargetPrompts.showAuthorsPrompt(activity, it)
            }
        }
        Logger.log(FeatureDiscoveryException("Could not find author view"))
        return false
    }

    /**
     * Stop is sent first, while the listeners are still attached. All cleanup runs before super,
     * so the binding is still valid for removeOnScrollListener. The adapter is cleared only if a
     * state ever built it.
     */
    override fun onDestroyView() {
        sendEvent(ArticleDetailEvent.Stop)
        removeScrollListener(viewabilityTracker)
        viewabilityTracker = null
        removeScrollListener(scrollListener)
        scrollListener = null
        releaseBottomToolbar()
        if (::articleDetailContentAdapter.isInitialized) articleDetailContentAdapter.clear()
        contentCache.clear()
        melsadexController.release()
        super.onDestroyView()
    }

    /**
     * Pause carries the tracker's position, or 0 when there is no tracker.
     */
    override fun onPause() {
        super.onPause()
        sendEvent(ArticleDetailEvent.Pause(getCurrentPosition()))
    }

    /**
     * The job runs on the fragment's lifecycleScope, not the view's, so a pause within the 300 ms
     * does not cancel it; only destroying the fragment does. The flag is read when the delay ends.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            delay(300)
            sendEvent(ArticleDetailEvent.Resume(displayBlurredBackground = isBlurredBackgroundEnabled()))
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is bound to the view's lifecycle, so states stop arriving once the view
        // is destroyed.
        viewModel.bind(this, consumerLifecycle = viewLifecycleOwner.essentyLifecycle().debounce(delay = 500))
        // The listeners are added in a fixed order: end-of-list listener, then viewability
        // tracker, then toolbar. onDestroyView removes each one by reference.
        scrollListener =
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int,
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // canScrollVertically(1) is false only at the bottom, so Start is sent when
                    // the list settles at its end, and again on each later settle there.
                    if (recyclerView.canScrollVertically(1)) return
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        sendEvent(ArticleDetailEvent.Start)
                    }
                }
            }
        addScrollListener(scrollListener)
        viewabilityTracker = ViewabilityTracker(binding.rvArticleDetail)
        addScrollListener(viewabilityTracker)
        setupBottomToolbar()
        viewLifecycleOwner.lifecycleScope.launch {
            // A size chosen in the reader's text size dialog: the rows are bound again, at that size.
            EventBus.events.filterIsInstance<AppEvent.TextSizeChanged>().collect { binding.rvArticleDetail.adapter?.notifyDataSetChanged() }
        }
    }

    override fun onStateChanged(model: ArticleContract.ArticleState) {
        // The adapter is built on the first state that arrives while the fragment is added, and
        // again for each new view whose list has no adapter yet.
        // Ads are requested only at that point, so later states only update content and never
        // reload ads.
        if ((!::articleDetailContentAdapter.isInitialized || binding.rvArticleDetail.adapter == null) && this.isAdded) {
            setupContent(model.articleUi)
            val delegate = createContentAccessor()
            // Null when there is no current topic or the topic has no ads.
            val topicAdId = (activity as ArticleWrapperActivity).currentTopic()?.ads?.adId
            sendEvent(ArticleDetailEvent.LoadAds(delegate, topicAdId))
        }
        // A list of two or more rows replaces the content. A null list, an empty list or a one-row
        // list only refreshes the first rows when shouldShowWebView is set; for example, one row
        // with the flag off changes nothing.
        val contentList = model.contentList
        if (contentList != null && contentList.size > 1) {
            setContentItems(contentList)
        } else if (model.shouldShowWebView) refreshContent()
    }

    /**
     * Accepts null, so callers can pass their nullable fields directly.
     */
    fun addScrollListener(listener: RecyclerView.OnScrollListener?) {
        listener?.let {
            binding.rvArticleDetail.addOnScrollListener(it)
        }
    }

    /**
     * Accepts null, like addScrollListener, so teardown works even if setup never ran.
     */
    fun removeScrollListener(listener: RecyclerView.OnScrollListener?) {
        listener?.let {
            binding.rvArticleDetail.removeOnScrollListener(it)
        }
    }

    /**
     * Observers are attached to eventRelay and so receive both fragment events and adapter clicks.
     */
    override fun subscribeObserver(observer: Observer<ArticleDetailEvent>): Disposable = eventRelay.subscribe(observer)

    /**
     * Called from lifecycle callbacks, the scroll listener and the side-effect handlers; every
     * call goes through the same relay.
     */
    fun sendEvent(event: ArticleDetailEvent) {
        eventRelay.onNext(event)
    }
}
