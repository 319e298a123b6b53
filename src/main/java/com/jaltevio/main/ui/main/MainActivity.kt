/*
 * Hosts the app's main screen: the navigation host, the bottom bar, the toolbar, the podcast
 * mini-player, snackbars and dialogs. The companion factories write a start destination and
 * payload extras into an Intent. onCreate reads them back in handleStartDestination, converts the
 * parcelables to JSON and navigates by deep link. User actions, shortcut openings and refreshes
 * are emitted as MainIntent values through eventSubject to whoever subscribes. handleSideEffect
 * runs its Bootstrap case to set up the mini-player, the bookmarks tab, dialogs and the
 * notification request. A fragment lifecycle callback shows or hides the toolbar and bottom bar
 * according to the type of each fragment whose view is created, and mini-player visibility
 * survives recreation under the "mini_player" key.
 */
package com.jaltevio.main.ui.main

import activityresult.ActivityEvent
import activityresult.ActivityResultProcessor
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import app.update.AppUpdater
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.GsonBuilder
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Topic
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragment
import com.jaltevio.navigation.model.StartDestination
import com.jaltevio.topic.ui.pager.TopicsPagerFragment
import com.jaltevio.topic.ui.single.SingleTopicFragment
import core.registerInstance
import databinding.MainBinding
import app.deeplink.DeepLink
import app.navigation.NavigationFlow
import app.navigation.NavigationFlowHandler
import app.navigation.NavigationFragment
import app.navigation.navigateToDeepLink
import host.ProgressListener
import insets.WindowInsetsHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import app.update.callback.ActivityResultHandler
import logging.AnalyticsLogger
import main.R
import podcast.MediaBrowserConnection
import mediabrowser.MediaControllerFragment
import podcast.miniplayer.PodcastMiniPlayerFragment
import mvi.Consumer
import mvi.Observable
import app.views.ArticleView
import app.views.FormView
import app.views.SignInView
import permissions.isGranted
import app.player.MediaPlaybackController
import app.player.ReachMediaController
import rate.RateDialog
import app.observer.Disposable
import app.observer.Observer2 as Observer
import sdk.SdkVersion
import app.ui.TopicPagerViewModel
import shortcuts.ShortcutIds
import relay.create as relay
import app.teaser.TeaserStyle
import app.topic.page.TopicFragment
import app.ui.util.AnimationUtil
import app.ui.util.CommentsViewAnimator
import app.ui.util.SnackbarHelper
import viewext.hide
import viewext.show
import javax.inject.Inject
import flows.R as FlowsR
import podcast.R as PodcastR

class MainActivity :
    BaseActivity(),
    Observable<MainIntent>,
    Consumer<MainContract.State>,
    ProgressListener,
    MediaBrowserConnection,
    FormView.FormCallbacks,
    AppUpdater.UpdateListener {

    /**
     * Inflated on first access, which is setContentView in onCreate; LazyThreadSafetyMode.NONE
     * adds no locking, so it must only be touched from one thread.
     */
    private val binding: MainBinding by lazy(LazyThreadSafetyMode.NONE) { MainBinding.inflate(layoutInflater) }
    private val sharedViewModel by viewModels<TopicPagerViewModel>()
    private val mainViewModel by viewModels<MainViewModel>()
    /**
     * Receives navController in onCreate through attach; navigateToFlow hands every NavigationFlow
     * to it.
     */
    private val flowRouter = NavigationFlowHandler()

    /**
     * Read from a boolean resource on first use, inside the fragment callbacks, so resource
     * qualifiers decide whether the toolbar and its scrolling behavior are used.
     */
    private val showToolbarLazy by lazy { resources.getBoolean(R.bool.showToolbar) }

    // The permission result is not handled.
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    init {
        // Runs at construction, before onCreate.
        registerInstance(this)
    }

    /**
     * Every MainIntent passed to dispatchEvent goes through this relay, and subscribe attaches
     * observers to it.
     */
    private val eventSubject = relay<MainIntent>()
    /**
     * Last offset reported by the app bar: 0 when fully expanded and negative as it collapses;
     * showNewArticlesButton reads it.
     */
    private var verticalOffset: Int = 0
    /**
     * Null until attachMiniPlayer runs; until then the show and hide helpers do nothing to a
     * fragment.
     */
    private var miniPlayerFragment: PodcastMiniPlayerFragment? = null
    /**
     * Created in onCreate with per-view-type caps and set to null in onDestroy.
     */
    override var recycledViewPool: RecyclerView.RecycledViewPool? = null
    /**
     * Assigned in onCreate; onConfigurationChanged reads it.
     */
    private lateinit var navController: NavController
    @Inject
    lateinit var linkDispatcherDelegate: ActivityResultHandler
    @Inject
    lateinit var authNavigation: SignInView
    @Inject
    lateinit var pendingNavigation: ArticleView
    @Inject
    lateinit var umpNavigatable: FormView
    @Inject
    lateinit var reachAppUpdateManager: AppUpdater
    @Inject
    lateinit var mediaController: MediaPlaybackController
    @Inject
    lateinit var ioContext: CoroutineDispatcher

    companion object {

        /**
         * handleStartDestination dereferences content with !! in the PHOTO_GALLERY branch, so a
         * null content here throws when the activity starts.
         */
        fun createPhotoGalleryIntent(
            context: Context,
            content: Content?,
            topicName: String,
        ): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("start_destination", StartDestination.PHOTO_GALLERY)
                putExtra("content", content)
                putExtra("topicName", topicName)
            }
        }

        /**
         * The topic name is stored under "activityTitle"; both extras are read with !! in the
         * SINGLE_TOPIC branch to build DeepLink.SingleTopic.
         */
        fun createSingleTopicIntent(context: Context, topicKey: String, topicName: String): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("start_destination", StartDestination.SINGLE_TOPIC)
                putExtra("topicKey", topicKey)
                putExtra("activityTitle", topicName)
            }
        }

        /**
         * For JW_VIDEO and YOUTUBE_VIDEO all three parcelables are turned into JSON; other
         * destinations, apart from SINGLE_TOPIC and PHOTO_GALLERY, reach the empty else branch and
         * cause no navigation.
         */
        fun createArticleIntent(context: Context, articleUi: ArticleUi, topic: Topic?,
            content: Content,
            startDestination: StartDestination
        ): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("start_destination", startDestination)
                putExtra("articleUi", articleUi)
                putExtra("topic", topic)
                putExtra("content", content)
            }
        }
    }

    /**
     * Creates a fresh mini-player on every call and adds it to the mini-player container. When the
     * module is not connected it is added hidden. Otherwise the container is made visible, then
     * hidePlaybackControls and displayPlaybackControls(false) run in that order, leaving the
     * container visible at alpha 1.
     */
    private fun attachMiniPlayer(isModuleConnected: Boolean) {
        miniPlayerFragment = PodcastMiniPlayerFragment.create()
        miniPlayerFragment?.let { fragment ->
            val ft = supportFragmentManager.beginTransaction().add(R.id.mcvPodcastsMiniPlayer, fragment)
            if (!isModuleConnected) {
                ft.hide(fragment)
            } else {
                binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
                hidePlaybackControls()
                displayPlaybackControls(false)
            }

            // The add is committed only once the lifecycle is at least STARTED;
            // commitAllowingStateLoss lets it go through even after state has been saved.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                ft.commitAllowingStateLoss()
            }
        }
    }

    private fun setupToolbar() {
        // The toolbar becomes the action bar with its title hidden.
        setSupportActionBar(binding.tbMain)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
        }
    }

    @SuppressLint("CheckResult")
    private fun setupUi(savedInstanceState: Bundle?) {
        // Waits for the top window inset on ioContext; the result is not used, and the toolbar and
        // listeners are set up without waiting for it.
        lifecycleScope.launch(ioContext) {
            WindowInsetsHelper.awaitTopInset(binding.root.rootView)
        }

        setupToolbar()

        setupListeners()
    }

    private fun setupListeners() {
        // Keeps verticalOffset current so the new-articles button can compensate for the collapsed
        // app bar.
        binding.abMain.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                this.verticalOffset = verticalOffset
            }
        )

        // The current topic fragment is passed as a lambda, so it is looked up again at each use
        // rather than once here.
        val anchorGap = resources.getDimensionPixelSize(R.dimen.main_activity_new_article_button_bottom_margin)
        SingleTopicFragment.bindNewArticlesButton(
            btnTopicNewArticles = binding.includeMainTopicNewArticles.btnTopicNewArticles,
            currentTopicFragment = { getCurrentTopicFragment() },
            bottomMargin = anchorGap,
        )
    }

    /**
     * Walks nav host, then its first child as a TopicsPagerFragment, then the pager's current item
     * and its item id, then the page fragment; any step that is missing or of another type returns
     * null. fragments[0] expects the nav host to hold at least one child.
     */
    override fun getCurrentTopicFragment(): TopicFragment? {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment
        val pagerFragment = navHostFragment.childFragmentManager.fragments[0] as? TopicsPagerFragment
            ?: return null
        val currentItem = pagerFragment.viewPager?.currentItem ?: return null
        val itemId = pagerFragment.pagerAdapter?.getItemIdOrNull(currentItem) ?: return null
        // ViewPager2 tags its page fragments with "f" + item id.
        return pagerFragment.childFragmentManager.findFragmentByTag("f$itemId") as? TopicFragment
    }

    /**
     * Acts only when topicKey matches the page now shown. With a collapsed app bar the button is
     * pushed down by twice the offset: an offset of -40 gives translationY 80. A previous
     * translation is kept when the offset is 0.
     */
    override fun showNewArticlesButton(topicKey: String) {
        getCurrentTopicFragment()?.let { f ->
            if (f.topicKey == topicKey) {
                if (verticalOffset < 0) {
                    binding.includeMainTopicNewArticles.btnTopicNewArticles.translationY =
                        (-verticalOffset * 2).toFloat()
                }
                CommentsViewAnimator.fadeIn(binding.includeMainTopicNewArticles.btnTopicNewArticles)
            }
        }
    }

    /**
     * Fades the button out whatever topicKey is given.
     */
    override fun showNewArticlesButtonHidden(topicKey: String) {
        CommentsViewAnimator.fadeOut(binding.includeMainTopicNewArticles.btnTopicNewArticles)
    }

    override fun showSnackbarMessage(message: String) {
        // Each snackbar method passes clMain and the bottom bar to SnackbarHelper.
        SnackbarHelper.showAnchored(binding.clMain, binding.bnvMain, message)
    }

    override fun showUndoSnackbar(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener) {
        SnackbarHelper.showIndefiniteAction(binding.clMain, binding.bnvMain, message, dismissBtnMessage, undoClickListener)
    }

    override fun showErrorSnackbar(message: String) {
        SnackbarHelper.showErrorAnchored(binding.clMain, binding.bnvMain, message)
    }

    override fun showSnackbar(message: String,
                              btnMessage: String,
                              onButtonClick: View.OnClickListener?
    ) {
        SnackbarHelper.showActionSnackbar(
            binding.clMain,
            binding.bnvMain,
            message,
            btnMessage,
            onButtonClick
        )
    }

    /**
     * Returns early when the fragment is already visible. Otherwise it commits a show, sets the
     * container visible and at alpha 1, and with animate it resets alpha to 0 and slides the
     * container in over the mini-player height dimension.
     */
    private fun displayPlaybackControls(animate: Boolean) {
        AnalyticsLogger.log("showPlaybackControls")

        if (miniPlayerFragment?.isVisible == true) return
        miniPlayerFragment?.let { fragment ->
            supportFragmentManager
                .beginTransaction()
                .show(fragment)
                .commitAllowingStateLoss()

            binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
            fadeInView(binding.mcvPodcastsMiniPlayer.mcvMiniPlayer)

            if (animate) {
                binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.alpha = 0f
                val height = resources.getDimensionPixelSize(PodcastR.dimen.podcast_mini_player_height)

                AnimationUtil.slideIn(binding.mcvPodcastsMiniPlayer.mcvMiniPlayer, height)
            }
        }
    }

    override fun showPlaybackControls() {
        displayPlaybackControls(false)
    }

    override fun showPlaybackControlsWithAnimation() {
        displayPlaybackControls(true)
    }

    override fun hidePlaybackControls() {
        AnalyticsLogger.log("hidePlaybackControls")
        // The container is hidden at once, before the hide transaction is committed.
        binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.GONE
        miniPlayerFragment?.let { fragment ->
            supportFragmentManager
                .beginTransaction()
                .hide(fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Maps a tab id to the shortcut event reported to subscribers; any id not listed reports
     * BOOKMARKS_OPENED, the same as the bookmarks tab.
     */
    private fun openFlow(@IdRes flowId: Int) {
        val event = when (flowId) {
            FlowsR.id.myNewsFlow -> MainContract.ShortcutEvent.MY_NEWS_OPENED
            FlowsR.id.discoverFlow -> MainContract.ShortcutEvent.DISCOVER_OPENED
            R.id.bookmarksFlow -> MainContract.ShortcutEvent.BOOKMARKS_OPENED
            else -> MainContract.ShortcutEvent.BOOKMARKS_OPENED
        }
        dispatchEvent(MainIntent.ShortcutEvent(event))
    }

    private fun showAuthDialogs() {
        authNavigation.showLoginDialog(supportFragmentManager)
    }

    /**
     * The app label fills the format placeholders of the title and message strings.
     */
    private fun showRateDialog() {
        val appName = getString(applicationInfo.labelRes)
        val title = String.format(resources.getString(R.string.rate_title), appName)
        val message = String.format(resources.getString(R.string.rate_message), appName)

        RateDialog.builder(this)
            .setPositiveButton(-1)
            .setRating(30)
            .setStars(3)
            .setCancelable(false)
            .setTitle(title)
            .setMessage(message)
            .show()
    }

    private fun showRateDialogIfNeeded() {
        // RateDialog decides for itself whether its conditions hold.
        RateDialog.showIfConditionsMet(this)
    }

    override fun onImmediateUpdateCancelled() {
        AnalyticsLogger.log("#onImmediateUpdateCancelled")
        // Closing the task after an immediate update is declined also removes it from the
        // recent-apps list.
        finishAndRemoveTask()
    }

    override fun onFlexibleUpdateCancelled() {
        AnalyticsLogger.log("#onFlexibleUpdateCancelled")
    }

    override fun onUpdateDownloaded() {
        AnalyticsLogger.log("#onDownloadCompleted")

        val message = getString(R.string.snackbar_download_completed_message)
        val buttonText = getString(R.string.snackbar_download_completed_btn)

        // The snackbar button calls completeUpdate2 on the update manager when tapped.
        showSnackbar(message, buttonText, View.OnClickListener {
            reachAppUpdateManager.completeUpdate2()
        })
    }

    override fun onProgressUpdate(bytesDownloaded: Long, totalBytes: Long) {
        // Progress is only logged; nothing on screen changes.
        AnalyticsLogger.log("#onProgressUpdate: %s out of %s.", bytesDownloaded, totalBytes)
    }

    override fun onRefresh() {
        dispatchEvent(MainIntent.Refresh)
    }

    override fun showFormProgress() {
        binding.pbMainMyPrivacy.show()
    }

    override fun hideFormProgress() {
        binding.pbMainMyPrivacy.hide()
    }

    /**
     * Single entry point for shortcut events, Refresh and UserInteraction; each reaches every
     * current subscriber of eventSubject.
     */
    fun dispatchEvent(event: MainIntent) {
        eventSubject.onNext(event)
    }

    override fun onConnected() = mediaController.onConnected()

    override fun subscribe(observer: Observer<MainIntent>): Disposable = eventSubject.subscribe(observer)

    override fun onModelUpdated(model: MainContract.State) {
        // Nothing is rendered from the model.
    }

    /**
     * Only Bootstrap is handled; every other effect is ignored.
     */
    fun handleSideEffect(sideEffect: MainContract.Effect) {
        when (sideEffect) {
            is MainContract.Effect.Bootstrap -> {
                handleBootstrap(
                    sideEffect.isMiniPlayerDisplayed,
                    sideEffect.isBookmarksEnabled,
                    sideEffect.isNetworkAvailable,
                    sideEffect.openTutorial,
                    sideEffect.shouldNotificationsRequested,
                )
            }

            else -> Unit
        }
    }

    override fun getActivity(): Activity = this

    override fun getMediaBrowser(): MediaBrowserCompat? = mediaController.getMediaBrowser()

    override fun onMiniPlayerConnected() {
        AnalyticsLogger.log("onMiniPlayerFragmentConnected: ")

        miniPlayerFragment?.onControllerConnected()
    }

    /**
     * One result is fanned out to the update manager, then to the current topic fragment, if any,
     * then to ActivityResultProcessor in a coroutine on lifecycleScope.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        AnalyticsLogger.log("#onActivityResult reqCode=$requestCode, result=$resultCode")
        reachAppUpdateManager.handleActivityResult(requestCode, resultCode)
        getCurrentTopicFragment()?.onActivityResult(requestCode, resultCode, intent)
        lifecycleScope.launch {
            ActivityResultProcessor.process(
                ActivityEvent.ActivityResultEvent(requestCode, resultCode, intent)
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // if JW or YT player is shown - don't recreate activity
        if (!isMediaFragmentId(navController.currentDestination?.id)) {
            recreate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: navController must be assigned before the bottom bar is wired, the
        // tab is restored and the start destination is handled, and the fragment callbacks must be
        // registered before that navigation creates fragment views.
        super.onCreate(savedInstanceState)
        installSplashScreen()
        // Creates the shared view model
        sharedViewModel
        setContentView(binding.root)
        // False when there is no saved state; it reaches the view model through attachLifecycle.
        val isMiniPlayerVisible = savedInstanceState?.getBoolean("mini_player", false) == true
        setupUi(savedInstanceState)
        // Caps idle views for each TeaserStyle size, keyed by the ordinal of its view type, so
        // adapters sharing this pool must use those ordinals as view types for the caps to apply.
        recycledViewPool =
            RecyclerView.RecycledViewPool().apply {
                TeaserStyle.sizes().forEach {
                    setMaxRecycledViews(it.viewType.ordinal, it.maxViews)
                }
            }
        // setup app update
        reachAppUpdateManager.checkForUpdate()
        reachAppUpdateManager.setListener(this)
        // init media controller
        mediaController.create()
        // initialize flows navigation
        navController =
            (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment)
                .navController
        // Selecting a bottom-bar item navigates the controller, which is why setting
        // selectedItemId elsewhere switches tabs.
        binding.bnvMain.setupWithNavController(navController)
        // This acts only on a fresh start; with saved state the restored tab is left as is. It follows the
        // bottom bar's link to navigation, which selects the start destination's tab.
        restoreSelectedFlow(savedInstanceState)

        flowRouter.attach(navController)
        // Hands the view model this activity, an Essenty lifecycle wrapper of the activity
        // lifecycle, and the restored mini-player flag.
        mainViewModel.attachLifecycle(
            this,
            essentyLifecycle(),
            isMiniPlayerVisible
        )

        registerFragmentCallbacks()
        // Runs last so the graph, the bottom bar and the fragment callbacks are ready before the
        // deep link navigates.
        navController.handleStartDestination()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handle app links
        if (intent.action == Intent.ACTION_VIEW) {
            linkDispatcherDelegate.handleResult(this, intent)
        } else {
            val flowId = getFlowId(intent.extras)
            binding.bnvMain.selectedItemId = flowId
            if (intent.isDeepLinkIntent()) openFlow(flowId)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Handle deep links
        if (getIntent().action == Intent.ACTION_VIEW) {
            // Handles the launch intent's link after onCreate has finished, when the navigation
            // host and bottom bar exist.
            linkDispatcherDelegate.handleResult(this, getIntent())
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the same "mini_player" key that onSaveInstanceState writes.
        restoreMiniPlayer(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveMiniPlayerState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the listener before destroying the update manager so no callback reaches this
        // destroyed activity.
        reachAppUpdateManager.setListener(null)
        reachAppUpdateManager.destroy()
        mediaController.destroy()
        recycledViewPool = null
    }

    override fun onStart() {
        super.onStart()
        // The media controller runs only while the activity is started; onStop stops it.
        mediaController.start()
    }

    override fun onStop() {
        super.onStop()
        mediaController.stop()
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    private fun requestNotificationPermission() {
        // Launches the request only when isGranted reports the permission is missing.
        if (!isGranted(this)) {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch or key event is reported to subscribers as UserInteraction.
        dispatchEvent(MainIntent.UserInteraction)
    }

    private fun restoreSelectedFlow(savedInstanceState: Bundle?) {
        // Uses the same tab selection as onNewIntent, but on the launch intent and only on a fresh
        // start.
        if (savedInstanceState == null) {
            val flowId = getFlowId(intent.extras)
            binding.bnvMain.selectedItemId = flowId
            if (intent.isDeepLinkIntent()) openFlow(flowId)
        }
    }

    private fun restoreMiniPlayer(savedInstanceState: Bundle?) {
        // Missing state or a missing key both count as false; when true, a new mini-player is
        // attached as connected and its container shown.
        val shouldShowMiniPlayer = savedInstanceState?.getBoolean("mini_player", false) ?: false
        if (shouldShowMiniPlayer) {
            attachMiniPlayer(true)
            binding.mcvPodcastsMiniPlayer.mcvMiniPlayer.visibility = View.VISIBLE
        }
    }

    private fun saveMiniPlayerState(outState: Bundle) {
        // Saved as true only when the fragment exists and is visible, so a hidden or
        // never-attached player restores as hidden.
        val isMiniPlayerVisible = miniPlayerFragment?.isVisible == true
        outState.putBoolean("mini_player", isMiniPlayerVisible)
    }

    /**
     * The mini-player is attached only when mediaController is a ReachMediaController.
     * showRateDialog runs every time, while the conditional rate check needs network. The tutorial
     * flow, form reset and notification request follow, and the login dialog is shown last.
     */
    private fun handleBootstrap(
        miniPlayerDisplayed: Boolean,
        isBookmarksEnabled: Boolean,
        isNetworkAvailable: Boolean,
        tutorialShouldBeOpened: Boolean,
        shouldNotificationsRequested: Boolean,
    ) {
        AnalyticsLogger.log(
            "bootstrap: $miniPlayerDisplayed $isBookmarksEnabled $isNetworkAvailable $tutorialShouldBeOpened $shouldNotificationsRequested")
        if (mediaController is ReachMediaController) {
            attachMiniPlayer(miniPlayerDisplayed)
        }
        setBookmarksVisible(isBookmarksEnabled)
        showRateDialog()
        if (isNetworkAvailable) {
            showRateDialogIfNeeded()
        }
        if (tutorialShouldBeOpened) {
            navigateToFlow(NavigationFlow.Tutorial)
        }
        umpNavigatable.resetForm()
        if (shouldNotificationsRequested) {
            requestNotificationPermission()
        }
        showAuthDialogs()
    }

    private fun setBookmarksVisible(enabled: Boolean) {
        // Hides or shows the bookmarks tab without removing it from the menu.
        binding.bnvMain.menu.findItem(R.id.bookmarksFlow).isVisible = enabled
    }

    /**
     * The extra is read as a Serializable, through the typed API on API 33 and above. If that is
     * not a StartDestination, a string extra is parsed with valueOf, so "SINGLE_TOPIC" gives
     * SINGLE_TOPIC and an unknown name throws IllegalArgumentException. With neither, nothing is
     * navigated.
     */
    private fun NavController.handleStartDestination() {
        val startDestination =
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("start_destination", StartDestination::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getSerializableExtra("start_destination")
            } as? StartDestination
                ?: intent.getStringExtra("start_destination")?.let { StartDestination.valueOf(it) }

        if (startDestination != null) {
            when (startDestination) {
                StartDestination.SINGLE_TOPIC -> {
                    // Both extras are required; a missing one throws NullPointerException.
                    val topicKey = intent.getStringExtra("topicKey")!!
                    val activityTitle = intent.getStringExtra("activityTitle")!!
                    val deepLink = DeepLink.SingleTopic(topicKey, activityTitle, true)
                    navigateToDeepLink(deepLink)
                }

                StartDestination.PHOTO_GALLERY -> {
                    val content: Content? =
                        if (SdkVersion.isAtLeast(33)) {
                            intent?.getParcelableExtra("content", Content::class.java)
                        } else {
                            @Suppress("DEPRECATION") intent?.getParcelableExtra("content")
                        }

                    // The parcelable is serialized to a JSON string because the deep link carries
                    // only strings.
                    val contentString =
                        GsonBuilder().create().toJson(content!!)
                    val activityTopicName = intent.getStringExtra("topicName")!!

                    val deepLink = DeepLink.GalleryFlow(contentString, activityTopicName)
                    navigateToDeepLink(deepLink)
                }

                // Gson turns a null value into the text "null", so a missing articleUi, topic or
                // content still produces a deep link.
                StartDestination.JW_VIDEO,
                StartDestination.YOUTUBE_VIDEO -> {
                    val gson = GsonBuilder().create()
                    val articleUi: ArticleUi? =
                        if (SdkVersion.isAtLeast(33)) {
                            intent
                                ?.getParcelableExtra("articleUi", ArticleUi::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            intent?.getParcelableExtra("articleUi")
                        }

                    val articleString = gson.toJson(articleUi)

                    val loadedTopic: Topic? =
                        if (SdkVersion.isAtLeast(33)) {
                            intent?.getParcelableExtra("topic", Topic::class.java)
                        } else {
                            @Suppress("DEPRECATION") intent?.getParcelableExtra("topic")
                        }
                    val topicString =
                        gson.toJson(loadedTopic)

                    val content: Content? =
                        if (SdkVersion.isAtLeast(33)) {
                            intent?.getParcelableExtra("content", Content::class.java)
                        } else {
                            @Suppress("DEPRECATION") intent?.getParcelableExtra("content")
                        }

                    val contentString = gson.toJson(content)

                    // JW_VIDEO gets the JW deep link; the only other value reaching here,
                    // YOUTUBE_VIDEO, gets the YouTube one.
                    when (startDestination) {
                        StartDestination.JW_VIDEO -> {
                            val deepLink = DeepLink.VideoFlowJw(articleString, topicString, contentString)
                            navigateToDeepLink(deepLink)
                        }

                        else -> {
                            val deepLink = DeepLink.VideoFlowYoutube(articleString, topicString, contentString)
                            navigateToDeepLink(deepLink)
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    override fun navigateToFlow(navigationFlow: NavigationFlow) {
        // Delegates to flowRouter.
        flowRouter.handleFlow(navigationFlow)
    }

    @IdRes
    private fun getFlowId(extras: Bundle?) =
        when {
            extras == null -> FlowsR.id.myNewsFlow
            extras.getBoolean(".my_news") -> FlowsR.id.myNewsFlow
            extras.getBoolean(".discover") -> FlowsR.id.discoverFlow
            extras.getBoolean(".bookmarks") -> R.id.bookmarksFlow
            else -> FlowsR.id.myNewsFlow
        }

    /**
     * Fragments that leave the toolbar and bottom bar as they are when their view is created.
     */
    private fun Fragment.isChromeFragment() =
        this is TopicFragment ||
                this is NavHostFragment ||
                this is DialogFragment ||
                this is MediaControllerFragment ||
                this is PodcastMiniPlayerFragment

    /**
     * True only for the two media player destinations.
     */
    private fun isMediaFragmentId(fragmentId: Int?) =
        fragmentId == R.id.jwPlayerFragment || fragmentId == R.id.youtubeFragment

    /**
     * Treated as a deep link only when ShortcutIds recognizes it as a shortcut.
     */
    private fun Intent.isDeepLinkIntent() = ShortcutIds.isShortcut(this)

    private fun fadeInView(view: View?) {
        // Sets alpha straight to 1, with no animation.
        view?.alpha = 1f
    }

    /**
     * Registered recursively, so fragments nested in the nav host also trigger it. Each view
     * creation starts a slide-from-bottom transition that excludes the nav host and bottom bar, so
     * the toolbar changes made next animate.
     */
    private fun registerFragmentCallbacks() {
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    fragment: Fragment,
                    v: View,
                    savedInstanceState: Bundle?
                ) {
                    TransitionManager.beginDelayedTransition(
                        binding.root,
                        Slide(Gravity.BOTTOM)
                            .excludeTarget(R.id.frMainNavHost, true)
                            .excludeTarget(R.id.bnvMain, true)
                    )
                    // Topic and flow screens get the bottom bar, and the toolbar with scrolling
                    // content when the resource allows it. Other fragments, unless they are chrome
                    // fragments, hide both bars and drop the scrolling behavior.
                    if (fragment.isTopicOrFlowFragment()) {
                        if (showToolbarLazy) {
                            binding.mainContent.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                                behavior = AppBarLayout.ScrollingViewBehavior()
                            }
                            binding.tbMain.show()
                        }

                        binding.bnvMain.show()
                    } else {
                        if (!fragment.isChromeFragment()) {
                            binding.tbMain.hide()
                            if (showToolbarLazy) {
                                binding.mainContent.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                                    behavior = null
                                }
                            }

                            binding.bnvMain.hide()
                        }
                    }
                }
            },
            true
        )
    }

    /**
     * Screens that show the toolbar and bottom bar.
     */
    private fun Fragment.isTopicOrFlowFragment() =
        this is TopicsPagerFragment || this is NavigationFragment || this is MyAccountFragment
}
