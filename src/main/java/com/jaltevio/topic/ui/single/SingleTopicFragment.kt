/*
 * Shows one topic's detail page. The fragment attaches to a view model, publishes user actions
 * through a relay to subscribers and receives state in onModelUpdated. The first state that
 * carries a topic creates the child page: a podcast list or an article list, tagged by the topic
 * key. Later states only react to changes in whether the topic is added, by updating the toolbar
 * icon and showing a snackbar. A one-second delayed job asks the feature discovery manager for the
 * add-topic hint, and a not-signed-in effect opens an SSO prompt whose callback sends the toggle
 * action again.
 */
package com.jaltevio.topic.ui.single

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import fragmentutil.isTopicHintShown
import viewbinding.viewBinding
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.appbar.AppBarLayout
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.topic.R
import com.jaltevio.topic.databinding.FragmentSingleTopicBinding
import app.topic.page.TopicFragment
import app.observer.Disposable
import app.observer.Observer2
import app.ui.AuthErrorPresenter
import app.ui.util.SnackbarHelper
import app.ui.util.TapTargetPrompts
import app.ui.util.ViewUtils
import shortcuts.ShortcutIds
import app.auth.model.AuthException
import app.auth.model.UserInfo
import app.ui.BaseFragment
import app.views.SignInView
import config2.FeatureConfig as FeatureFlagManager
import auth.callbacks.SsoAuthApi
import logging.Logger
import podcast.PodcastsListFragment
import result.Result2 as Result
import featurediscovery.FeatureDiscoveryArgs
import featurediscovery.FeatureDiscoveryException
import featurediscovery.FeatureDiscoveryHost
import featurediscovery.FeatureDiscoveryKey
import featurediscovery.FeatureDiscoveryManager
import mvi.Consumer
import mvi.Observable
import relay.ClickRelay as Subject
import relay.create
import concurrency.ensureNeverFrozen
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * It is an Observable of actions, a Consumer of view model state, and the host the feature
 * discovery manager can ask to show the add-topic prompt.
 */
class SingleTopicFragment : BaseFragment(R.layout.fragment_single_topic),
    Observable<SingleTopicAction>,
    Consumer<SingleTopicContract.State>,
    FeatureDiscoveryHost {

    /**
     * Kept so that a new schedule cancels a pending one; it runs in the fragment's lifecycleScope,
     * not the view's.
     */
    private var featureDiscoveryJob: Job? = null
    /**
     * Set only when the first state with a topic builds the child page, and passed to the feature
     * discovery arguments, so it is null if the hint fires before that.
     */
    private var topic: Topic? = null
    /**
     * The last seen selection state; each new state is compared with it, so a snackbar appears
     * only on a change and not on every emission.
     */
    private var isTopicAdded: Boolean = false
    /**
     * Non-null once a child page exists, either created here or found by tag after recreation,
     * which stops onModelUpdated from creating another.
     */
    private var topicFragment: Fragment? = null
    /**
     * Updated by the app bar listener with each vertical offset; zero until the first callback.
     */
    private var appBarOffset: Int = 0
    /**
     * Null until onCreateMenu runs, so icon updates before then do nothing; onCreateMenu applies
     * the current state when it runs.
     */
    private var addRemoveMenuItem: MenuItem? = null

    private val binding by viewBinding(FragmentSingleTopicBinding::bind)
    private val backPressedDelegate: OnBackPressedDelegate = OnBackPressedDelegate()
    private val viewModel by viewModels<SingleTopicViewModel>()
    private val navArgs: SingleTopicFragmentArgs by navArgs()

    /**
     * signInWithSso sends the toggle action whatever result it receives; auth errors go to the
     * shared presenter, anchored on this page's root view.
     */
    private val ssoAuthCallback = object : SsoAuthApi {
        override fun signInWithSso(userInfo: Result<UserInfo?, Throwable>, ssoEventOrigin: SsoEvent.SsoEventOrigin) {
            sendEvent(SingleTopicAction.ToggleTopic)
        }

        override fun trackEvent(authException: AuthException) {
            AuthErrorPresenter.handleAuthException(authException, binding.root, requireActivity())
        }
    }

    init {
        ensureNeverFrozen(this)
    }

    /**
     * Actions pushed by sendEvent are delivered to every observer registered through subscribe.
     */
    private val subject: Subject<SingleTopicAction> = create()

    @Inject lateinit var dispatcher: CoroutineDispatcher
    @Inject lateinit var configuration: FeatureFlagManager
    @Inject lateinit var featureDiscoveryManager: FeatureDiscoveryManager
    @Inject lateinit var authNavigation: SignInView
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached with the view lifecycle, so the binding follows the view rather than the
        // fragment instance.
        viewModel.attach(this, viewLifecycleOwner.essentyLifecycle())

        setupToolbar(
            activity,
            lifecycle,
            binding.tbTopicDetail,
            navArgs.activityTitle,
            { navigateBack() }
        )

        setupMenu()
        setupAppBar()
        // Runs on every view creation, including recreation, so the hint may be requested again.
        scheduleFeatureDiscovery()

        // On a fresh start the launching intent is checked once; after recreation the child
        // fragment manager has already restored the child page, so it is looked up instead of
        // created.
        if (savedInstanceState == null) {
            handleOpenedIntent()
        } else {
            // The tag comes from the navigation argument key, so the lookup succeeds only when it
            // equals the key of the topic the child was created for.
            restoreTopicFragment(navArgs.topicKey)
        }
    }

    /**
     * Cancels any pending feature discovery and shows the add topic hint after a one second delay.
     */
    private fun scheduleFeatureDiscovery() {
        featureDiscoveryJob?.cancel()
        featureDiscoveryJob = lifecycleScope.launch {
            delay(1_000)
            showAddTopicFeatureDiscovery()
        }
    }

    /**
     * False in landscape and true otherwise.
     */
    fun shouldShowTopBar(): Boolean {
        return !with(ViewUtils) { resources.isLandscape }
    }

    private fun handleOpenedIntent() {
        val intent = requireActivity().intent
        // The Opened action is sent only when the activity was launched from the topic shortcut.
        if (ShortcutIds.isTopicOpened(intent)) {
            sendEvent(SingleTopicAction.Opened(SingleTopicContract.ShortcutEvent.TOPIC_OPENED))
        }
    }

    private fun createTopicFragment(topic: Topic): Fragment {
        return if (topic.isPodcast) {
            PodcastsListFragment.newInstance(topic.key)
        } else {
            TopicFragment.create(topic.key, isSubscriptionRequired = topic.subscriptionRequired)
        }
    }

    private fun setupAppBar() {
        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                appBarOffset = verticalOffset
            }
        )

        val marginBottom = resources.getDimensionPixelSize(R.dimen.single_topic_new_article_button_bottom_margin)
        // The lambda is read on each click, so it reaches whichever child is current; for a
        // podcast list the cast gives null and the click does nothing.
        bindNewArticlesButton(binding.includeTopicNewArticles.btnTopicNewArticles, { topicFragment as? TopicFragment }, marginBottom)
    }

    private fun restoreTopicFragment(topicKey: String) {
        topicFragment = childFragmentManager.findFragmentByTag(getTopicTag(topicKey))
    }

    private fun showTopicDetail(topic: Topic) {
        val topicFragment = createTopicFragment(topic)
        topicFragment.userVisibleHint = true
        // Replace keeps a single child in the container, and the tag lets restoreTopicFragment
        // find it after recreation.
        childFragmentManager.beginTransaction()
            .replace(R.id.flTopicDetail, topicFragment, getTopicTag(topic.key))
            .commit()
        // Assigned at once, before the transaction runs, so the next state takes the else branch.
        this.topicFragment = topicFragment
    }

    override fun onModelUpdated(model: SingleTopicContract.State) {
        val topic = model.topic

        // Example: a first state whose topic is selected builds the page and sets the icon to
        // added with no snackbar; a later state with selected false differs from isTopicAdded, so
        // the "removed" snackbar shows and the icon switches back.
        if (topicFragment == null && topic != null) {
            this.topic = topic
            // Rebuilds the page's toolbar menu so onCreateMenu runs again and picks up the add/remove
            // icon.
            binding.tbTopicDetail.invalidateMenu()
            showTopicDetail(topic)
            isTopicAdded = topic.isSelected
            updateAddTopicIcon()
        } else if (topic != null && isTopicAdded != topic.isSelected) {
            isTopicAdded = topic.isSelected
            updateTopicAddedState()
        }
    }

    private fun updateTopicAddedState() {
        showTopicSnackbar()
        updateAddTopicIcon()
    }

    private fun setupMenu() {
        // The page's own toolbar shows the item: the activity's toolbar is hidden on this page.
        val menuActivity: MenuHost = binding.tbTopicDetail
        // Bound to the view lifecycle at RESUMED, so the item exists only while the page is
        // resumed and the provider goes away with the view.
        menuActivity.addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.menu_single_topic, menu)
                    addRemoveMenuItem = menu.findItem(R.id.action_add_remove_topic)
                    updateAddTopicIcon()
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Returns true only for the add/remove item, which consumes the click; other
                    // items are left to other handlers.
                    return if (menuItem.itemId == R.id.action_add_remove_topic) {
                        sendEvent(SingleTopicAction.ToggleTopic)
                        true
                    } else {
                        false
                    }
                }
            },
            viewLifecycleOwner,
            androidx.lifecycle.Lifecycle.State.RESUMED
        )
    }

    private fun updateAddTopicIcon() {
        val icon = if (isTopicAdded) R.drawable.ic_topic_added else R.drawable.ic_add_topic
        addRemoveMenuItem?.setIcon(icon)
    }

    private fun showTopicSnackbar() {
        val message = if (isTopicAdded) getString(R.string.snackbar_topic_added) else getString(R.string.snackbar_topic_removed)
        SnackbarHelper.showSnackbar(binding.root, message)
    }

    /**
     * Called through FeatureDiscoveryHost. The item's view exists only after the menu is inflated;
     * the prompt shows only when that view is found and the hint has not been shown, and otherwise
     * the method logs and returns false.
     */
    override fun showAddTopicHint(): Boolean {
        val menuItemView = view?.findViewById<View>(R.id.action_add_remove_topic)
        val result = if (menuItemView != null && !isTopicHintShown()) {
            TapTargetPrompts.showAddTopicPrompt(requireActivity(), menuItemView)
        } else {
            Logger.error(FeatureDiscoveryException("Could not find menu item view"))
            false
        }
        return result
    }

    private fun showAddTopicFeatureDiscovery() {
        val args: Bundle = FeatureDiscoveryArgs.create(topic)
        featureDiscoveryManager.show(this, FeatureDiscoveryKey.ADD_TOPIC.key(), args)
    }

    /**
     * Exhaustive over the effect types: a load failure shows an error snackbar, and a missing
     * sign-in opens the SSO prompt in the activity's fragment manager.
     */
    fun handleSideEffect(sideEffect: SingleTopicContract.Effect) {
        when (sideEffect) {
            SingleTopicContract.Effect.LoadFailed -> SnackbarHelper.showError(binding.root, getString(R.string.snackbar_topic_loading_error))
            SingleTopicContract.Effect.NotSignedIn -> {
                authNavigation.showSsoPrompt(
                    SsoEvent.SsoEventOrigin.Topics(SsoEvent.Trigger.Screen),
                    requireActivity().supportFragmentManager,
                    ssoAuthCallback
                )
            }
        }
    }

    fun sendEvent(event: SingleTopicAction) {
        subject.onNext(event)
    }

    override fun subscribe(observer: Observer2<SingleTopicAction>): Disposable {
        return subject.subscribe(observer)
    }

    /**
     * The delegate wires the title, the toolbar navigation and the system back press to
     * onBackPressed for the given lifecycle.
     */
    fun setupToolbar(
        activity: FragmentActivity?,
        lifecycle: Lifecycle,
        toolbar: Toolbar,
        toolbarTitle: String,
        onBackPressed: () -> Unit
    ) {
        backPressedDelegate.setup(
            activity = activity,
            lifecycle = lifecycle,
            toolbar = toolbar,
            title = toolbarTitle,
            onBackPressed = onBackPressed
        )
    }

    private fun navigateBack() {
        // Applies a slide-out-to-the-right transition to whichever exit follows.
        requireActivity().overridePendingTransition(
            android.R.anim.slide_in_left,
            android.R.anim.slide_out_right
        )

        // When opened from an article the whole activity finishes; otherwise only this destination
        // is popped from the navigation back stack.
        if (navArgs.openedFromArticle) {
            requireActivity().finish()
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Example: with the class name "SingleTopicFragment" and key "tech", the tag is
     * "SingleTopicFragment_tech".
     */
    private fun getTopicTag(topicKey: String): String = "${TAG}_$topicKey"

    companion object {
        private val TAG = SingleTopicFragment::class.java.simpleName

        /**
         * The button's parent must be a CoordinatorLayout, or the layout params cast throws
         * ClassCastException.
         */
        fun bindNewArticlesButton(
            btnTopicNewArticles: Button,
            currentTopicFragment: () -> TopicFragment?,
            bottomMargin: Int
        ) {
            btnTopicNewArticles.setOnClickListener {
                currentTopicFragment()?.scrollToTop()
            }

            val params = btnTopicNewArticles.layoutParams as CoordinatorLayout.LayoutParams
            params.bottomMargin = bottomMargin
        }
    }
}
