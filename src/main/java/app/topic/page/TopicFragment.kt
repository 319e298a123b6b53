/*
 * Shows one topic's teasers in a grid RecyclerView and links the list to a store-driven view
 * model. State arrives through render, which picks a loading, error or content view; adapter
 * clicks become ViewIntent values pushed through eventSubject; store labels come back through
 * handleSideEffect as navigation, dialogs or item refreshes. topicKey, read from the arguments,
 * keys the per-topic data kept in the activity-scoped savedScrollPositionStore: the scroll
 * position and whether the new-articles button is shown. Call order matters: onCreate reads the
 * arguments, onViewCreated binds the view model and builds the adapter, layout manager and
 * collectors, onResume restores scroll and sends Resumed, onPause and onStop save scroll state,
 * and onDestroyView detaches the list and drops pending handler posts. A new-articles prompt is
 * shown through the hosting activity and hidden once the list comes to rest near the top.
 */
package app.topic.page

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth4.AuthService
import auth.callbacks.SsoAuthApi
import app.auth.model.AuthException
import app.auth.model.UserInfo
import viewbinding.viewBinding
import app.common.scroll.ScrollTracker
import app.ui.util.SnackbarHelper
import app.ui.AuthErrorPresenter
import app.ui.TopicPagerViewModel as TopicsStateViewModel
import app.config2.FlavorConfig
import events.TopicEventBus as ArticleEvents
import app.crop.ImageCropResolver
import app.views.ArticleActions
import app.views.DialogPresenter
import app.views.SignInView
import app.deeplink.DeepLink
import app.navigation.Destination
import app.navigation.navigateToDeepLink
import app.network.NetworkChecker
import config2.FeatureConfig
import subscription.SubscriptionRepository as SubscriptionAccessor
import app.subscription.SubscriptionFeature as SubscriptionOffer
import app.teaser.adapter.TeaserAdapter
import app.teaser.adapter.TeaserListAdapter
import app.teaser.adapter.TeaserViewContract
import app.teaser.adapter.TeaserLayoutSettings
import app.shortcuts.AlphaAnimationAdapter
import app.shortcuts.SlideUpAdapter
import app.teaser.TeaserEventBase as AdapterClick
import app.teaser.ArticleAction
import app.teaser.SimpleViewItem
import app.teaser.model.TeaserClick
import app.teaser.TeaserItem
import app.dateformat.DateFormatter
import app.topic.R
import app.topic.databinding.TopicBinding
import com.jaltevio.main.ui.main.BaseActivity as TeaserListView
import app.ui.BaseFragment
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.topic.ui.pager.TopicsPagerViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Meets i1.b<TopicStore.State> through d, which forwards to render, and i1.a_2<ViewIntent> through
 * p, which subscribes to eventSubject; ScrollTracker.Source is met by getLayoutManager.
 */
class TopicFragment : BaseFragment(R.layout.fragment_topic), i1.b<TopicStore.State>, i1.a_2<ViewIntent>,
    ScrollTracker.Source {

    /**
     * Activity-scoped, so the values stored per topicKey outlive this fragment's view and instance
     * and are shared with every fragment of the same activity that uses it.
     */
    private val savedScrollPositionStore: TopicsStateViewModel by activityViewModels()

    /**
     * Scoped to the parent fragment, so each topic page under that parent gets the same instance;
     * requireParentFragment throws if this fragment has no parent.
     */
    private val pagerViewModel: TopicsPagerViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * The factory lambda runs when topicViewModel is first accessed, in onViewCreated. It re-reads
     * the arguments so topicKey and both flags hold before the factory is built;
     * isSubscriptionRequired is set only here.
     */
    private val topicViewModel: TopicViewModel by viewModels {
        arguments?.let {
            topicKey = it.getString(TOPIC_KEY).orEmpty()
            isFirstTopic = it.getBoolean(IS_FIRST_TOPIC, false)
            isSubscriptionRequired = it.getBoolean(IS_SUBSCRIPTION_REQUIRED, false)
        }
        TopicViewModel.provideFactory(
            topicViewModelFactory,
            topicKey,
            isFirstTopic,
            isSubscriptionRequired,
            subscriptionRepository
        )
    }

    private val binding by viewBinding(TopicBinding::bind)

    /**
     * Read lazily, because resources are only available once the fragment is attached; these span
     * values feed both the grid's span count and the layout settings given to the teaser binder.
     */
    private val teaserSpanCount by lazy { resources.getInteger(R.integer.teaser_list_span_count) }

    private val largeTeaserSpanSize by lazy { resources.getInteger(R.integer.teaser_list_span_size_large_teaser) }

    private val smallTeaserSpanSize by lazy { resources.getInteger(R.integer.teaser_list_span_size_small_teaser) }

    private val isTablet by lazy { resources.getBoolean(R.bool.is_tablet) }

    /**
     * Main-looper handler used by setRefreshing; onDestroyView removes all of its pending posts so
     * none runs against a destroyed view.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Passed to the SSO prompt in showSsoPrompt; auth failures are shown against this fragment's
     * root view and activity.
     */
    private val authListener = object : SsoAuthApi {
        override fun trackEvent(authException: AuthException) {
            AuthErrorPresenter.handleAuthException(authException, binding.root, requireActivity())
        }

        override fun signInWithSso(
            userInfo: s3.d_2<UserInfo?, Throwable>,
            ssoEventOrigin: SsoEvent.SsoEventOrigin
        ) {
            // Sign-in results are not handled on this screen
        }
    }

    @Inject
    lateinit var ssoRepository: AuthService

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var authNavigation: SignInView

    @Inject
    lateinit var subscriptionNavigation: DialogPresenter

    @Inject
    lateinit var timeFormatter: DateFormatter

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var remoteConfig: FeatureConfig

    @Inject
    lateinit var imageRatioResolver: ImageCropResolver

    @Inject
    lateinit var topicNavigation: ArticleActions

    @Inject
    lateinit var topicViewModelFactory: TopicViewModelFactory

    @Inject
    lateinit var subscriptionRepository: SubscriptionAccessor

    /**
     * Every ViewIntent this fragment produces goes through this one subject: sendIntent emits into
     * it, and p subscribes observers to it.
     */
    private val eventSubject: o1.e_2<ViewIntent> = o1.g_2.a()

    private lateinit var teaserListAdapter: TeaserListAdapter

    private var teaserAdapterBinder: TeaserViewContract? = null

    /**
     * Public lateinit, set from the arguments in onCreate and again by the view-model factory;
     * reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var topicKey: String

    private var isFirstTopic = false

    private var isSubscriptionRequired = false

    private var teaserScrollListener: ScrollTracker? = null

    /**
     * Tracks whether the new-articles button is shown for this topic; startListening and
     * hideNewArticlesPrompt also copy it to savedScrollPositionStore, and onSaveInstanceState
     * writes it out.
     */
    private var newArticlesVisible = false

    /**
     * List position to bring back into view: set when an article or gallery is opened, or from the
     * article-detail result, and cleared by scrollToSavedPosition once the scroll starts.
     */
    private var savedScrollPosition: Int? = null

    /**
     * Lives only while the new-articles prompt waits for the user to reach the top; it removes
     * itself once that happens or once the activity is gone.
     */
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (isActivityGone(activity)) {
                recyclerView.removeOnScrollListener(this)
                return
            }

            // Example: a fling that stops with first visible position 1 reports SETTLING and then
            // IDLE; the first of these already passes both checks, so the prompt is hidden and the
            // listener detaches.
            if (isScrolledNearTopState(newState) && isScrolledNearTop()) {
                recyclerView.removeOnScrollListener(this)
                hideNewArticlesPrompt()
            }
        }

        /**
         * SCROLL_STATE_SETTLING The RecyclerView is currently animating to a final position while not under outside control.
         * SCROLL_STATE_IDLE     The RecyclerView is not currently scrolling.
         */
        private fun isScrolledNearTopState(newState: Int): Boolean {
            return newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE
        }
    }

    /**
     * Runs in onCreate, so topicKey is set before onViewCreated logs and binds; a missing key
     * gives an empty string.
     */
    private fun readArguments() {
        val arguments = arguments
        topicKey = arguments?.getString(TOPIC_KEY).orEmpty()
        isFirstTopic = arguments?.getBoolean(IS_FIRST_TOPIC, false) ?: false
    }

    /**
     * Gate for view access from callbacks that can outlive the view: the adapter must have been
     * built in setupListAdapter, the activity must be alive and the view must exist.
     */
    private fun isAdapterReady(): Boolean {
        return ::teaserListAdapter.isInitialized && !isActivityGone(activity) && view != null
    }

    private fun isActivityGone(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing
    }

    /**
     * The tapped position is kept so that on return scrollToSavedPosition can bring the item back
     * into view.
     */
    private fun openArticle(position: Int, data: ArticleUi) {
        if (isActivityGone(activity)) return

        savedScrollPosition = position

        topicNavigation.openArticleDetail(requireActivity(), data)
    }

    /** The reader over the topic's articles, at the tapped one: a swipe shows the next. */
    private fun openGallery(position: Int, topic: Topic) {
        if (isActivityGone(activity)) return

        // Same return-to-position bookkeeping as openArticle.
        savedScrollPosition = position

        topicNavigation.openGallery(requireActivity(), position, topic.key, topic.name)
    }

    /**
     * Only a finished refresh sends RefreshComplete. The ArticleEvents collector in onViewCreated
     * calls this with false.
     */
    private fun updateRefreshState(isRefreshing: Boolean) {
        setRefreshing(isRefreshing)

        if (!isRefreshing) {
            sendIntent(ViewIntent.RefreshComplete)
        }
    }

    private fun setRefreshing(isRefreshing: Boolean) {
        // The 50 ms post runs later on the main looper, so isAdapterReady is checked again inside
        // it; the view may be gone by then.
        mainHandler.postDelayed({
            if (isAdapterReady()) {
                binding.swipeRefresh.isRefreshing = isRefreshing
            }
        }, 50L)
    }

    /**
     * With the prompt already shown and the list away from the top, listening simply continues.
     * Otherwise a refresh (true, from ItemsChanged) hides the prompt near the top or shows it
     * further down, and the call from onResume (false) only restores the topic label. Example:
     * ItemsChanged with first visible position 5 calls startListening, while position 0 calls
     * hideNewArticlesPrompt.
     */
    private fun updateNewArticlesPromptState(isRefreshing: Boolean) {
        if (newArticlesVisible && !isScrolledNearTop()) {
            startListening()
        } else {
            if (isRefreshing) {
                if (isScrolledNearTop()) hideNewArticlesPrompt() else startListening()
            } else {
                showTopicLabel()
            }
        }
    }

    /**
     * Positions 0 and 1 count as the top. NO_POSITION (-1), returned when the list is not ready,
     * also passes, so an unready list counts as being at the top.
     */
    fun isScrolledNearTop(): Boolean = getFirstVisiblePosition() <= 1

    /**
     * The flag goes to the activity-scoped store so it outlives this view; then the activity shows
     * the button and the list waits for the user to return to the top.
     */
    private fun startListening() {
        newArticlesVisible = true
        savedScrollPositionStore.setArticleButtonVisible(topicKey, true)
        registerScrollListener()
    }

    private fun registerScrollListener() {
        val activity = activity

        if (isActivityGone(activity)) return

        (activity as TeaserListView?)?.showNewArticlesButton(topicKey)
        binding.teasers.run {
            // Removing before adding keeps scrollListener registered at most once, however often
            // the prompt is shown.
            removeOnScrollListener(scrollListener)
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * Animated scroll; when the prompt is showing, scrollListener hides it once the list settles
     * near the top.
     */
    fun scrollToTop() {
        binding.teasers.smoothScrollToPosition(0)
    }

    /**
     * Used by the error view's retry. The 2 s delay runs in the fragment's lifecycle scope, and
     * triggerRefresh checks the activity again because it may finish during the wait.
     */
    private fun refreshWithDelay() {
        if (isActivityGone(activity)) return

        lifecycleScope.launch {
            delay(2000L)
            triggerRefresh()
        }
    }

    /**
     * Refresh goes through the hosting activity, which the cast requires to implement
     * SwipeRefreshLayout.OnRefreshListener.
     */
    private fun triggerRefresh() {
        if (isActivityGone(activity)) return

        (activity as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Opens the article's comments screen through topicNavigation.
     */
    private fun openArticleMenu(data: ArticleUi) {
        if (isActivityGone(activity)) return

        topicNavigation.openArticleComments(requireActivity(), data)
    }

    private fun showSubscriptionDialog(offer: SubscriptionOffer) {
        // The dialog is shown on the parent fragment manager.
        subscriptionNavigation.showDialog(offer, parentFragmentManager)
    }

    private fun notifyNewArticlesPrompt(visible: Boolean) {
        sendIntent(ViewIntent.NewArticlesPrompt(visible))
    }

    /**
     * Builds a single-topic deep link from the tag key and display name, then hands it to the nav
     * controller.
     */
    private fun navigateToTopic(action: String, topicName: String) {
        if (isActivityGone(activity)) return

        findNavController()
            .navigateToDeepLink(DeepLink.SingleTopic(action, topicName))
    }

    /**
     * Reverse of startListening: clears the local and activity-scoped flags, then restores the
     * topic label.
     */
    private fun hideNewArticlesPrompt() {
        newArticlesVisible = false
        savedScrollPositionStore.setArticleButtonVisible(topicKey, false)
        showTopicLabel()
    }

    /**
     * Also called from onDestroyView, so the activity always gets its label back when this view
     * goes away.
     */
    private fun showTopicLabel() {
        val activity = activity

        if (isActivityGone(activity)) return

        (activity as TeaserListView).showNewArticlesButtonHidden(topicKey)
    }

    /**
     * The teaser adapter is wrapped twice, first in a fade adapter and then in a slide-up adapter.
     * The slide distance is half the large-image-with-curve height, and the slide adapter also
     * gets ANIMATION_LAST_POSITION, the long animation duration and a decelerate interpolator; the
     * unchecked cast gives the fade wrapper the typed adapter it takes.
     */
    private fun decorateAdapter(adapter: RecyclerView.Adapter<*>): RecyclerView.Adapter<*> {
        @Suppress("UNCHECKED_CAST")
        val alphaAdapter = AlphaAnimationAdapter(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        val animationAdapter = SlideUpAdapter(alphaAdapter)
        animationAdapter.setTranslationDistance(resources.getDimensionPixelSize(R.dimen.teaser_large_image_with_curve_height) / 2)
        animationAdapter.setLastPosition(ANIMATION_LAST_POSITION)
        animationAdapter.setDuration(resources.getInteger(android.R.integer.config_longAnimTime))
        animationAdapter.setInterpolator(DecelerateInterpolator(1.2f))

        return animationAdapter
    }

    private fun createGridLayoutManager(activity: Activity): GridLayoutManager {
        val layoutManager = GridLayoutManager(
            activity,
            teaserSpanCount
        )
        // Each item takes the span size its teaser reports. Example: with a span count of 2, an
        // item of size 2 fills a row and two items of size 1 share one; invalid positions or a
        // gone activity fall back to 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(adapterPosition: Int): Int {
                return if (!isActivityGone(this@TopicFragment.activity) && teaserListAdapter.isValidPosition(adapterPosition)) {
                    teaserListAdapter.getItemSpanSize(teaserListAdapter.getTeaserItem(adapterPosition))
                } else {
                    1
                }
            }
        }
        return layoutManager
    }

    /**
     * Scrolls only when the saved item is outside the visible range. Example: saved position 12,
     * mapped to adapter position 12, with 0..6 visible, scrolls; with 10..15 visible it does
     * nothing and the value is kept.
     */
    private fun scrollToSavedPosition() {
        val position = savedScrollPosition ?: return

        val layoutManager = binding.teasers.layoutManager ?: return
        // The grid set in setupRecyclerView is a GridLayoutManager, which extends
        // LinearLayoutManager, so this cast holds.
        val llm = layoutManager as LinearLayoutManager
        val firstVisible = llm.findFirstVisibleItemPosition()
        val lastVisible = llm.findLastVisibleItemPosition()

        // savedScrollPosition is a list position. toAdapterPosition maps it to the adapter position
        // that is compared with the visible range.
        val adapterFirstPosition = teaserListAdapter.toAdapterPosition(position)
        if (adapterFirstPosition < firstVisible || adapterFirstPosition > lastVisible) {
            mo.a_2.a.a("#Scrolling to position: $adapterFirstPosition")
            // Posted so it runs after the pending layout; position 0 is skipped, and the saved
            // value is cleared only when a scroll actually starts.
            binding.teasers.post {
                if (view != null && position > 0) {
                    binding.teasers.smoothScrollToPosition(adapterFirstPosition)
                    savedScrollPosition = null
                }
            }
        }
    }

    private fun showItems(items: List<TeaserItem>) {
        val logger = mo.a_2.a
        logger.a("[$topicKey] #setItems: ${items.size}")

        teaserListAdapter.submitList(items)

        // Restores a position saved by onStop only once: it is cleared right after, so later
        // renders do not jump back.
        savedScrollPositionStore.getScrollPosition(topicKey)?.let { scrollPosition ->
            logger.a("[$topicKey] #restoring topic scroll position: $scrollPosition")
            binding.teasers.scrollToPosition(scrollPosition)
            savedScrollPositionStore.saveScrollPosition(topicKey, null)
        }
    }

    /**
     * Returns NO_POSITION (-1) when the list is not ready or the layout manager is not a grid;
     * onStop stores this value unchanged.
     */
    private fun getFirstVisiblePosition(): Int {
        if (!isAdapterReady()) return RecyclerView.NO_POSITION

        val layoutManager = binding.teasers.layoutManager as? GridLayoutManager
        return layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
    }

    /**
     * Drops clicks whose position is negative and clicks that arrive while the activity is
     * finishing.
     */
    private fun AdapterClick.isValid(): Boolean {
        return position >= 0 && !isActivityGone(activity)
    }

    /**
     * click.position is an adapter position: the article is read at that position, while the
     * TeaserClick gets the list position from toOriginalPosition. getArticleAt throws if the item
     * is not an article teaser.
     */
    private fun toTeaserClick(click: SimpleViewItem): TeaserClick {
        val data = getArticleAt(click.position)
        val position = teaserListAdapter.toOriginalPosition(click.position)
        return TeaserClick.create(click, position, data)
    }

    /**
     * Unlike toTeaserClick, this keeps the click's own position without mapping it.
     */
    private fun toTeaserItemClick(click: AdapterClick, articleUi: ArticleUi): TeaserClick {
        return TeaserClick.create(click, click.position, articleUi)
    }

    private fun getArticleAt(position: Int): ArticleUi {
        val item = teaserListAdapter.getTeaserItem(position)
        return if (item is TeaserItem.ArticleTeaser) {
            item.article
        } else {
            throw IllegalArgumentException("Position $position is not an article")
        }
    }

    private fun setupListAdapter() {
        // All the click collectors below run in the view lifecycle scope, so they stop when the
        // view is destroyed and are rebuilt with the next view.
        val lifecycleScope = viewLifecycleOwner.lifecycleScope
        val settings = createLayoutSettings()
        val imageCropResolver = imageRatioResolver
        val placeholder = AppCompatResources.getDrawable(requireContext(), flavorConfig.placeholder)!!

        val isTapEnabled = remoteConfig.getBoolean("enable_tap_tag_teasers")

        val binder = TeaserAdapter(
            settings,
            imageCropResolver,
            placeholder,
            isTapEnabled,
            ssoRepository
        )
        teaserAdapterBinder = binder

        teaserListAdapter = TeaserListAdapter(
            binder,
            viewLifecycleOwner,
            flavorConfig.isPremium
        )

        // Both flows must emit SimpleViewItem, or the cast throws. Bookmark, Tag and Comment map
        // to their own intents; every other subtype opens the article.
        merge(teaserListAdapter.getStoryClicksFlow(), teaserListAdapter.getTopicClicksFlow()).onEach { click ->
            val teaserClick = click as SimpleViewItem
            if (teaserClick.isValid()) {
                val item = toTeaserClick(teaserClick)
                sendIntent(
                    when (teaserClick) {
                        is SimpleViewItem.Bookmark -> ViewIntent.SaveClick(item)
                        is SimpleViewItem.Tag -> ViewIntent.ArticleTagTap(item)
                        is SimpleViewItem.Comment -> ViewIntent.CommentClick(item)
                        else -> ViewIntent.ArticleOpen(item)
                    }
                )
            }
        }.launchIn(lifecycleScope)

        teaserListAdapter.getWelveRixFlow().onEach { click ->
            if (click.isValid()) sendIntent(ViewIntent.WelveRixClick)
        }.launchIn(lifecycleScope)

        teaserListAdapter.getAdClicksFlow().onEach { click ->
            if (click.isValid()) sendIntent(ViewIntent.AdClick)
        }.launchIn(lifecycleScope)

        // MPU and advert clicks are forwarded without the isValid check used for the other flows.
        teaserListAdapter.getMpuClicksFlow().onEach {
            sendIntent(ViewIntent.MpuClick)
        }.launchIn(lifecycleScope)

        teaserListAdapter.getAdvertClicksFlow().onEach {
            sendIntent(ViewIntent.AdvertClick)
        }.launchIn(lifecycleScope)

        // Only ReadMoreArticles actions become TagClick; every other popular-tags action is
        // dropped.
        teaserListAdapter.getPopularTagsFlow().onEach { click ->
            if (click is ArticleAction.ReadMoreArticles) {
                sendIntent(ViewIntent.TagClick(click.tag, click.tagTopicKey))
            }
        }.launchIn(lifecycleScope)

        teaserListAdapter.getPlaceholderFlow().onEach { click ->
            val tagClick = click as ArticleAction.Teaser
            if (tagClick.isValid()) {
                sendIntent(ViewIntent.StoryClick(toTeaserItemClick(tagClick, tagClick.article)))
            }
        }.launchIn(lifecycleScope)

        teaserListAdapter.getSaveClicksFlow().onEach { click ->
            val item = click as ArticleAction.Bookmark
            if (item.isValid()) {
                sendIntent(ViewIntent.BookmarkClick(toTeaserItemClick(item, item.article)))
            }
        }.launchIn(lifecycleScope)

        teaserListAdapter.getTagClicksFlow().onEach { click ->
            val item = click as ArticleAction.Tag
            if (item.isValid()) {
                sendIntent(ViewIntent.TagTeaserClick(item.tagTopicKey, toTeaserItemClick(item, item.article)))
            }
        }.launchIn(lifecycleScope)

        // This flow carries ArticleAction.Comment values, which become the same CommentClick
        // intent as the comment branch above.
        teaserListAdapter.getShareClicksFlow().onEach { click ->
            val item = click as ArticleAction.Comment
            if (item.isValid()) {
                sendIntent(ViewIntent.CommentClick(toTeaserItemClick(item, item.article)))
            }
        }.launchIn(lifecycleScope)

        val adapter = decorateAdapter(teaserListAdapter)

        (binding.teasers.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        binding.teasers.adapter = adapter
    }

    /**
     * The getters are read on each access, so values such as the remote-config flags are read each
     * time rather than fixed at setup.
     */
    private fun createLayoutSettings(): TeaserLayoutSettings {
        return object : TeaserLayoutSettings {
            override val isCompactLayout: Boolean get() = false

            override val isTapTagEnabled: Boolean
                get() = flavorConfig.isCommentsEnabled && remoteConfig.getBoolean("enable_teaser_comments")

            override val largeSpanCount: Int get() = largeTeaserSpanSize

            override val smallSpanCount: Int get() = smallTeaserSpanSize

            override val fullSpanCount: Int get() = teaserSpanCount

            override val isTablet: Boolean get() = this@TopicFragment.isTablet

            /**
             * A function, so connectivity is read each time it is called rather than once
             * at setup.
             */
            override val shouldShowAdvert: () -> Boolean get() = { networkChecker.isConnected() }

            /**
             * Turns a Long into the text that timeFormatter.format returns.
             */
            override val tagClickHandler: (Long) -> String get() = { timeFormatter.format(it) }

            override val tabletSpanCount: Int get() = flavorConfig.teaserListConfig.spanCount
        }
    }

    private fun setupRecyclerView(activity: Activity) {
        // The adapter must exist first, because the grid's span lookup reads teaserListAdapter.
        setupListAdapter()

        val layoutManager = createGridLayoutManager(activity)
        binding.teasers.layoutManager = layoutManager

        // this is required to recyclerView to keep their state
        (activity as TeaserListView).recycledViewPool?.let {
            binding.teasers.setRecycledViewPool(it)
            layoutManager.apply { recycleChildrenOnDetach = true }
        }

        // A pull to refresh starts at once, while the error view's retry waits 2 s in
        // refreshWithDelay.
        binding.swipeRefresh.setOnRefreshListener { triggerRefresh() }
        binding.errorView.setOnRefreshListener(object : GeneralErrorView.OnRefreshListener {
            override fun onRefresh() {
                refreshWithDelay()
            }
        })
    }

    private fun notifyItemByPosition(position: Int) {
        // Store labels carry list positions, which are mapped to adapter positions; the null
        // payload makes the item rebind in full.
        val adapterPosition = teaserListAdapter.toAdapterPosition(position)
        teaserListAdapter.notifyItemChanged(adapterPosition, null)
    }

    private fun notifyPayloadCount(position: Int, commentsCount: Int) {
        Bundle().apply {
            putInt("payload_comments_count", commentsCount)
            notifyItemWithPayload(position, this)
        }
    }

    private fun notifyItemWithPayload(position: Int, payload: Any?) {
        teaserListAdapter.notifyItemChanged(position, payload)
    }

    private fun notifyItemWithValue(position: Int, value: Int) {
        teaserListAdapter.notifyItemChanged(position, value)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetList() {
        teaserListAdapter.notifyDataSetChanged()
    }

    private fun showBookmarkedSnackBar(isBookmarked: Boolean) {
        if (isActivityGone(activity)) {
            return
        }
        val messageResId = when {
            isBookmarked -> R.string.teaser_list_bookmarked
            else -> R.string.teaser_list_unbookmarked
        }
        SnackbarHelper.showSnackbar(
            this.binding.root,
            this.getString(messageResId)
        )

        // After the snackbar, topicKey is emitted into the pager view model's refresh flow.
        lifecycleScope.launch {
            pagerViewModel.refreshFeATopics().emit(topicKey)
        }
    }

    private fun showLoadingErrorSnackBar() {
        if (isActivityGone(activity)) return

        // Connectivity picks the message: the offline text when there is no connection, otherwise
        // the topic loading error.
        if (binding.errorView.isErrorVisible()) return // Don't show snack bar if there's an error view shown

        val messageId =
            if (!networkChecker.isConnected()) R.string.offline_text else R.string.snackbar_topic_loading_error
        SnackbarHelper.showError(
            this.binding.root,
            this.getString(messageId)
        )
    }

    /**
     * Each of these four methods pairs one errorView state with swipeRefresh visibility: the three
     * non-content states hide the list, and showContentView shows it.
     */
    private fun showLoadingView() {
        mo.a_2.a.a("[$topicKey] #showLoadingView")
        binding.errorView.showState(0)
        binding.swipeRefresh.visibility = View.GONE
    }

    private fun showUnknownErrorView() {
        mo.a_2.a.a("[$topicKey] #showUnknownErrorView")
        binding.errorView.showState(2)
        binding.swipeRefresh.visibility = View.GONE
    }

    private fun showNoNetworkView() {
        mo.a_2.a.a("[$topicKey] #showNoNetworkView")
        binding.errorView.showState(1)
        binding.swipeRefresh.visibility = View.GONE
    }

    private fun showContentView() {
        binding.errorView.showState(-1)
        binding.swipeRefresh.visibility = View.VISIBLE
    }

    private fun showSsoPrompt(event: SsoEvent.SsoEventOrigin) {
        authNavigation.showSsoPrompt(
            event, requireActivity().supportFragmentManager, authListener
        )
    }

    fun handleSideEffect(sideEffect: TopicStore.Label) {
        // OpenRequestedArticle and ShowLogin do nothing here. Both bookmark labels only rebind the
        // item at the given position.
        when (sideEffect) {
            is TopicStore.Label.OpenArticle -> openArticle(sideEffect.position, sideEffect.data)
            is TopicStore.Label.ShowTopic -> openGallery(sideEffect.click.position, sideEffect.topic)
            is TopicStore.Label.OpenRequestedArticle -> Unit
            is TopicStore.Label.NavigateToTopic -> navigateToTopic(sideEffect.tagKey, sideEffect.tagDisplayName)
            is TopicStore.Label.OpenPuzzle -> openPuzzle(sideEffect.url, sideEffect.title)
            is TopicStore.Label.ArticleInfo -> openArticleMenu(sideEffect.click.article)
            is TopicStore.Label.BookmarkRequested -> notifyItemByPosition(sideEffect.position)
            is TopicStore.Label.BookmarkMenuRequested -> notifyItemByPosition(sideEffect.position)
            is TopicStore.Label.LoginRequired -> showSsoPrompt(sideEffect.origin)
            is TopicStore.Label.Navigate ->
                if (sideEffect.destination == Destination.NEWS_DIGEST && subscriptionRepository.isSubscriptionActive()) {
                    topicNavigation.goBack(requireActivity())
                } else {
                    showSubscriptionDialog(SubscriptionOffer.valueOf(sideEffect.destination.name))
                }
            TopicStore.Label.ShowLogin -> Unit
            TopicStore.Label.Refresh -> triggerRefresh()
            TopicStore.Label.WelveRixOff -> resetList()
            // Passes true, so updateNewArticlesPromptState takes its refresh branch.
            TopicStore.Label.ItemsChanged -> updateNewArticlesPromptState(true)
        }
    }

    private fun openPuzzle(url: String?, title: String?) {
        if (isActivityGone(activity)) return

        // A null url or title is passed on as an empty string.
        topicNavigation.openUrl(requireActivity(), url.orEmpty(), title.orEmpty())
    }

    override fun render(state: TopicStore.State) {
        if (!isAdapterReady()) {
            return
        }

        // Loading takes priority over items.
        if (state.isRefreshing) {
            showLoadingView()
        } else {
            // No items plus a non-empty current list means a refresh failed: the old teasers stay
            // and a snackbar shows. Example: with 20 teasers shown and an empty teaserItems, only
            // the snackbar appears. With nothing shown, connectivity picks the unknown-error or
            // no-network view.
            if (state.teaserItems.isNullOrEmpty()) {
                when {
                    teaserListAdapter.currentList.isNotEmpty() -> showLoadingErrorSnackBar()
                    networkChecker.isConnected() -> showUnknownErrorView()
                    else -> showNoNetworkView()
                }
            } else {
                showItems(state.teaserItems)
                showContentView()
            }
        }
    }

    /**
     * Hands the observer to eventSubject and returns the value that call gives back.
     */
    override fun p(observer: n1.b<ViewIntent>): n1.a_2 = eventSubject.a(observer)

    override fun d(model: TopicStore.State) = render(model)

    /**
     * Public, so code outside this fragment can send intents through the same subject.
     */
    fun sendIntent(event: ViewIntent) =
        eventSubject.onNext(event)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Article detail may return a position under this extra. If the extra is absent the saved
        // position stays unchanged, and the fallback default is used only if the extra holds no
        // int.
        if (data != null && data.hasExtra("scrollPositionFromArticleDetail")) {
            savedScrollPosition =
                data.getIntExtra("scrollPositionFromArticleDetail", savedScrollPosition ?: 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    @SuppressLint("UnsafeRepeatOnLifecycleDetector", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mo.a_2.a.a("Lifecycle [$topicKey] #onViewCreated")

        // Bound before the activity check below, against the view lifecycle.
        topicViewModel.bindView(this, viewLifecycleOwner.essentyLifecycle())

        val activity = activity
        if (isActivityGone(activity)) {
            return
        }
        // The check above means activity is non-null here.
        setupRecyclerView(activity!!)

        // Saved state wins over the store. A non-null bundle without the key gives false, because
        // Bundle.getBoolean defaults to false.
        this.newArticlesVisible = savedInstanceState?.getBoolean(KEY_NEW_ARTICLES_VISIBLE)
            ?: savedScrollPositionStore.isArticleButtonVisible(topicKey)

        // Likewise, a non-null bundle gives 0 when the key is missing; onSaveInstanceState also
        // writes 0 for a null position.
        savedScrollPosition = savedInstanceState?.getInt(KEY_SCROLL_POSITION_FROM_ARTICLE_DETAIL)
            ?: savedScrollPosition

        // The tracker keeps the scrolled position that currentScrollPosition reads in onPause.
        val scrollTracker = TopicScrollTracker(binding.teasers)
        teaserScrollListener = scrollTracker
        addScrollListenerOnly(scrollTracker)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects pager state only while resumed: repeatOnLifecycle cancels the block on
            // pause and restarts it on the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                pagerViewModel.collectPagerState(this@TopicFragment)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Any event on this bus ends the refresh spinner and sends RefreshComplete.
            ArticleEvents.events.collect {
                updateRefreshState(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        mo.a_2.a.a("[$topicKey] #onResume")
        // Both coroutines wait 200 ms, while scrollToSavedPosition below runs at once.
        lifecycleScope.launch {
            delay(200L)
            sendIntent(ViewIntent.Resumed)
        }
        lifecycleScope.launch {
            delay(200L)
            updateNewArticlesPromptState(false)
        }

        scrollToSavedPosition()
    }

    override fun onPause() {
        mo.a_2.a.a("[$topicKey] #onPause")
        // ScrollSaved is sent before Paused, and both are sent before super.onPause.
        sendIntent(ViewIntent.ScrollSaved(currentScrollPosition()))
        sendIntent(ViewIntent.Paused)
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        with(outState) {
            putBoolean(KEY_NEW_ARTICLES_VISIBLE, newArticlesVisible)
            // A null position is stored as 0, which scrollToSavedPosition ignores because of its
            // position > 0 check.
            putInt(KEY_SCROLL_POSITION_FROM_ARTICLE_DETAIL, savedScrollPosition ?: 0)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mo.a_2.a.a("[$topicKey] #onStart")
    }

    override fun onStop() {
        mo.a_2.a.a("[$topicKey] #onStop")
        // Saves the first visible position, which is -1 when the list is not ready; showItems
        // restores it on the next render and then clears it.
        savedScrollPositionStore.saveScrollPosition(topicKey, getFirstVisiblePosition())

        super.onStop()
    }

    override fun onDestroyView() {
        mo.a_2.a.a("[$topicKey] #onDestroyView")

        val isValidLifecycle = viewLifecycleOwner.lifecycle.currentState
            .isAtLeast(Lifecycle.State.INITIALIZED)
        if (isValidLifecycle) {
            // Detaching the layout manager and adapter, and clearing listeners, drops the list's
            // hold on this fragment's adapter and callbacks.
            binding.teasers.layoutManager = null
            binding.teasers.adapter = null
            binding.teasers.clearOnScrollListeners()
        }
        removeTeaserScrollListener(teaserScrollListener)
        teaserScrollListener = null

        // Drops pending setRefreshing posts so none runs after the view is gone.
        mainHandler.removeCallbacksAndMessages(null)

        showTopicLabel()

        super.onDestroyView()
    }

    override fun getLayoutManager(): LinearLayoutManager {
        // Meets ScrollTracker.Source; the grid layout manager extends LinearLayoutManager.
        return binding.teasers.layoutManager as LinearLayoutManager
    }

    fun currentScrollPosition(): Int {
        // Returns 0 when no tracker is attached, for example after onDestroyView.
        return teaserScrollListener?.scrolledPosition() ?: 0
    }

    fun addScrollListenerOnly(listener: RecyclerView.OnScrollListener?) {
        listener?.let { binding.teasers.addOnScrollListener(it) }
    }

    fun removeTeaserScrollListener(listener: RecyclerView.OnScrollListener?) {
        listener?.let { binding.teasers.removeOnScrollListener(it) }
    }

    companion object {
        /**
         * Stores the three values as arguments, which onCreate and the view-model factory read
         * back.
         */
        fun create(
            topicKey: String,
            isFirstTopic: Boolean = false,
            isSubscriptionRequired: Boolean = false
        ): TopicFragment {
            return TopicFragment().apply {
                arguments = Bundle().apply {
                    putString(TOPIC_KEY, topicKey)
                    putBoolean(IS_FIRST_TOPIC, isFirstTopic)
                    putBoolean(IS_SUBSCRIPTION_REQUIRED, isSubscriptionRequired)
                }
            }
        }

        const val TOPIC_KEY = "TOPIC_KEY"
        const val IS_FIRST_TOPIC = "IS_FIRST_TOPIC"
        const val IS_SUBSCRIPTION_REQUIRED = "IS_SUBSCRIPTION_REQUIRED"
        /**
         * Passed to the slide-up adapter in decorateAdapter.
         */
        private const val ANIMATION_LAST_POSITION = 3
        private const val KEY_NEW_ARTICLES_VISIBLE = "isNewArticlesButtonVisible"
        /**
         * Same key as the extra read in onActivityResult.
         */
        private const val KEY_SCROLL_POSITION_FROM_ARTICLE_DETAIL = "scrollPositionFromArticleDetail"
    }
}
