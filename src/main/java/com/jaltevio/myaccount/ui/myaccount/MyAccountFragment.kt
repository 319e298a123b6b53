/*
 * Renders an account screen from store state and reports what the user does as events. The view
 * model gets this fragment in onViewCreated, tied to the view lifecycle; after that, accept draws
 * each state and click listeners push events into a relay that subscribers read. handleSideEffect
 * carries out one-off actions: navigation, loading and error display, SSO prompts, switch updates
 * and notification permission requests. One of three cached sign-in sub-views is shown in
 * ssoContainer at a time, and the cache is cleared in onDestroyView. permissionLauncher must be
 * registered in onCreate, before any side effect can launch it.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import auth.callbacks.SsoAuthApi
import auth.callbacks.UserResultCallback
import app.auth.model.AuthException
import app.auth.model.UserInfo
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentMyAccountBinding
import com.jaltevio.myaccount.ui.profile.view.AccountsView
import com.jaltevio.navigation.model.WebContentType
import logging.Logger
import mvi.Consumer
import mvi.Observable
import app.views.LoadingView
import app.views.SignInView
import notifications.NotificationHelper
import result.Result2
import routing.navigateIfAvailable
import app.observer.Disposable
import app.observer.Observer2 as Observer
import relay.ClickRelay
import relay.create as relay
import app.ui.AuthErrorPresenter
import app.ui.BaseFragment
import app.ui.ImageLoader
import viewbinding.viewBinding
import javax.inject.Inject

/**
 * Passes itself to the view model as both the state consumer and the event source, so rendering
 * and event emission meet in one object.
 */
class MyAccountFragment :
    BaseFragment(R.layout.fragment_my_account),
    Consumer<MyAccountStore.State>,
    Observable<MyAccountEvent> {
    private val binding: FragmentMyAccountBinding by viewBinding(FragmentMyAccountBinding::bind)
    /**
     * Used for loading and error display, and given the NavController each time a view is created.
     */
    @Inject lateinit var navigation: LoadingView
    @Inject lateinit var authNavigatable: SignInView

    /**
     * Sub-views are inflated lazily, reused across state changes, and nulled in onDestroyView so a
     * new view hierarchy inflates fresh ones.
     */
    private var loggedView: View? = null
    private var notLoggedView: View? = null
    private var notVerifiedView: View? = null

    /**
     * Called from accept and from the ShowError side effect. Nothing here hides the label again.
     */
    private fun showDevLabel(text: String) {
        binding.aboutSection.tvDevMode.text = text
        binding.devModeLayout.visibility = View.VISIBLE
    }

    /**
     * The sign-in result is ignored. trackEvent reads binding.root, so it can only run while the
     * fragment's view exists.
     */
    private val ssoCallback =
        object : SsoAuthApi {
            override fun signInWithSso(
                userInfo: Result2<UserInfo?, Throwable>,
                ssoEventOrigin: SsoEvent.SsoEventOrigin
            ) = Unit

            override fun trackEvent(exception: AuthException) =
                AuthErrorPresenter.handleAuthException(exception, binding.root, requireActivity())
        }

    /**
     * Only Loaded states are drawn; any other state leaves the screen as it is. If ssoState
     * matches none of the four branches, ssoContainer keeps its current child.
     */
    override fun accept(model: MyAccountStore.State) {
        if (model is MyAccountStore.State.Loaded) {
            if (model.ssoState is MyAccountStore.State.SsoState.LoggedIn) {
                showLoggedIn(model.ssoState.userInfo)
            } else if (model.ssoState is MyAccountStore.State.SsoState.NotLoggedIn) {
                showNotLoggedIn()
            } else if (model.ssoState is MyAccountStore.State.SsoState.NotVerified) {
                showNotVerified()
            } else if (model.ssoState is MyAccountStore.State.SsoState.Deleted) {
                // Each Loaded state with Deleted sends DeleteAccountClicked and shows the dialog
                // again.
                showAccountDeleted()
            }

            // Setting isChecked in code fires the listener from bindClicks when the value changes,
            // so a new state can emit SwitchChanged back to the store.
            binding.settingsSection.switchNotifications.isChecked = model.isChecked
            binding.linksSection.tvTitle.text = model.title
            if (model.devMode is MyAccountStore.State.DevMode.ShowDevMode) {
                showDevLabel(model.devMode.message)
            }
        }
    }

    /**
     * Each event from sendEvent goes to every observer added through subscribe.
     */
    private val clicks: ClickRelay<MyAccountEvent> = relay()

    override fun subscribe(observer: Observer<MyAccountEvent>): Disposable = clicks.subscribe(observer)

    private val viewModel: MyAccountViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the view lifecycle, not the fragment's, so the binding is never used after
        // onDestroyView.
        viewModel.attachView(
            this,
            viewLifecycleOwner.essentyLifecycle()
        )

        bindClicks()
        navigation.onAttached(view.findNavController())
    }

    private fun bindClicks() {
        with(binding.settingsSection) {
            btnEditProfile.setOnClickListener { sendEvent(MyAccountEvent.EditProfileClicked) }
            btnEditEmail.setOnClickListener { sendEvent(MyAccountEvent.EditEmailClicked) }
            // Tapping the row toggles the switch, which then emits SwitchChanged through its own
            // listener. Both inputs share one event path.
            notificationsRow.setOnClickListener { switchNotifications.toggle() }
            switchNotifications.setOnCheckedChangeListener { _, isChecked ->
                sendEvent(
                    MyAccountEvent.SwitchChanged(
                        isChecked
                    )
                )
            }
            btnProfile.setOnClickListener { sendEvent(MyAccountEvent.ClickProfileClicked) }
        }

        with(binding.linksSection) {
            btnPrivacy.setOnClickListener { sendEvent(MyAccountEvent.ClickPrivacyClicked) }
            btnHelp.setOnClickListener { sendEvent(MyAccountEvent.ClickHelpClicked) }
            btnTerms.setOnClickListener { sendEvent(MyAccountEvent.ClickTermsClicked) }
            btnCompanyLink.setOnClickListener { sendEvent(MyAccountEvent.ClickCompanyLinkClicked) }
            btnContact.setOnClickListener { sendEvent(MyAccountEvent.ClickContactClicked) }
        }
        binding.aboutSection.btnAbout.setOnClickListener { sendEvent(MyAccountEvent.ShowAboutClicked) }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including returns from settings or the permission dialog.
        sendEvent(MyAccountEvent.Resumed)
    }

    /**
     * An empty url sets the default avatar directly. Otherwise the same drawable shows while the
     * image loads, and the result is cropped to a circle.
     */
    private fun ImageView.loadImage(url: String) {
        if (url.isNotEmpty()) {
            ImageLoader
                .with(this.context)
                .load(url)
                .placeholder(R.drawable.ic_myaccount_default_avatar)
                .circleCrop()
                .into(this)
        } else {
            this.setImageResource(R.drawable.ic_myaccount_default_avatar)
        }
    }

    /**
     * Only the logged-in state shows the edit-profile button; the other two states hide it.
     */
    private fun showLoggedIn(userInfo: UserInfo) {
        val sectionBinding = binding.settingsSection
        sectionBinding.btnEditProfile.visibility = View.VISIBLE

        if (loggedView == null) {
            // attachToRoot is false, so the view is added to the container manually below and can
            // be re-added later.
            loggedView =
                layoutInflater.inflate(
                    R.layout.myaccount_sso_logged,
                    binding.ssoContainer,
                    false
                )
        }
        // Listeners and text are set again on every call, so the cached view always shows the
        // latest userInfo.
        loggedView?.apply {
            // Safe call: the listener is set only if a btnLogout view is found.
            findViewById<MaterialButton>(
                R.id.btnLogout
            )?.setOnClickListener { sendEvent(MyAccountEvent.LogoutClicked) }
            findViewById<TextView>(
                R.id.tvSsoUser
            ).text = userInfo.fullName
            findViewById<TextView>(R.id.tvSsoEmail).text = userInfo.email
            findViewById<AccountsView>(R.id.llAccountsView).setAccounts(userInfo.providers)
            val imgAvatar = findViewById<ImageView>(R.id.ivSsoAvatar)
            imgAvatar.loadImage(userInfo.imageUrl)
        }

        // Removing first clears the parent of a cached view that is already attached, so addView
        // doesn't fail on a view that still has a parent.
        binding.ssoContainer.removeAllViews()
        binding.ssoContainer.addView(loggedView)
    }

    /**
     * Same cache-and-swap pattern as showLoggedIn, with one login button.
     */
    private fun showNotLoggedIn() {
        binding.settingsSection.btnEditProfile.visibility = View.GONE
        if (notLoggedView == null) {
            notLoggedView =
                layoutInflater.inflate(
                    R.layout.myaccount_sso_not_logged,
                    binding.ssoContainer,
                    false
                )
        }
        notLoggedView
            ?.findViewById<View>(
                R.id.btnLoginOrRegister
            )?.setOnClickListener { sendEvent(MyAccountEvent.LoginOrRegisterClicked) }
        binding.ssoContainer.removeAllViews()
        binding.ssoContainer.addView(notLoggedView)
    }

    /**
     * Two buttons are bound on every call, and the view is swapped in the same way.
     */
    private fun showNotVerified() {
        binding.settingsSection.btnEditProfile.visibility = View.GONE
        if (notVerifiedView == null) {
            notVerifiedView =
                layoutInflater.inflate(
                    R.layout.myaccount_sso_not_verified,
                    binding.ssoContainer,
                    false
                )
        }

        notVerifiedView
            ?.findViewById<View>(
                R.id.btnSsoMoreInfo
            )?.setOnClickListener { sendEvent(MyAccountEvent.MoreInfoClicked) }

        notVerifiedView
            ?.findViewById<View>(
                R.id.btnAlreadyVerified
            )?.setOnClickListener { sendEvent(MyAccountEvent.AlreadyVerifiedClicked) }

        binding.ssoContainer.removeAllViews()
        binding.ssoContainer.addView(notVerifiedView)
    }

    /**
     * Shows the dialog on the child fragment manager, so it is owned by this fragment.
     */
    private fun showAccountDeleted() {
        Logger.debug("open deletedAccount")
        sendEvent(MyAccountEvent.DeleteAccountClicked)
        authNavigatable.showAccountDialog(childFragmentManager)
    }

    /**
     * The cached views belong to the destroyed hierarchy. Keeping them would hold the old views
     * and add them to a new container.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loggedView = null
        notLoggedView = null
        notVerifiedView = null
    }

    private fun sendEvent(event: MyAccountEvent) = clicks.onNext(event)

    /**
     * Runs one-off effects. The when covers every listed effect, and each one runs once per call.
     */
    fun handleSideEffect(sideEffect: MyAccountStore.SideEffect) {
        when (sideEffect) {
            // navigateIfAvailable does the navigation for all four web-content destinations and
            // the feedback screen.
            MyAccountStore.SideEffect.NavAbout ->
                findNavController().navigateIfAvailable(MyAccountFragmentDirections.toWebContent(WebContentType.ABOUT))

            MyAccountStore.SideEffect.NavHelp ->
                findNavController().navigateIfAvailable(MyAccountFragmentDirections.toWebContent(WebContentType.HELP))

            MyAccountStore.SideEffect.NavContact ->
                findNavController().navigateIfAvailable(MyAccountFragmentDirections.toFeedback())

            MyAccountStore.SideEffect.NavPrivacy ->
                findNavController().navigateIfAvailable(
                    MyAccountFragmentDirections.toWebContent(WebContentType.PRIVACY_POLICY)
                )

            MyAccountStore.SideEffect.NavTerms ->
                findNavController().navigateIfAvailable(
                    MyAccountFragmentDirections.toWebContent(WebContentType.TERMS_AND_CONDITIONS)
                )

            MyAccountStore.SideEffect.ShowErrorMessage -> navigation.showError()
            MyAccountStore.SideEffect.ShowLoading -> navigation.showLoading()
            is MyAccountStore.SideEffect.ShowError -> {
                showDevLabel(sideEffect.message)
                sendEvent(MyAccountEvent.DevLabelShown(sideEffect.message))
            }
            // The callback ignores the sign-in result; any change reaches the screen only through
            // later states.
            MyAccountStore.SideEffect.SsoSignIn ->
                authNavigatable.showSsoLinkPrompt(
                    object : UserResultCallback {
                        override fun onResult(userInfoResult: Result2<UserInfo?, Throwable>) = Unit
                    },
                    SsoEvent.SsoEventOrigin.MyAccount
                )

            MyAccountStore.SideEffect.SsoPrompt ->
                authNavigatable.showSsoPrompt(
                    SsoEvent.SsoEventOrigin.MyAccount,
                    requireActivity().supportFragmentManager,
                    ssoCallback
                )
            is MyAccountStore.SideEffect.ShowUrl ->
                authNavigatable.openSsoUrl(sideEffect.url, requireActivity())

            is MyAccountStore.SideEffect.SetChecked ->
                binding.settingsSection.switchNotifications.isChecked = sideEffect.checked
            MyAccountStore.SideEffect.HideLoading -> navigation.hideLoading()
            MyAccountStore.SideEffect.NotificationSettings -> requestNotificationPermission()
        }
    }

    /**
     * Set in onCreate. registerForActivityResult must be called while the fragment is being
     * created, not later on demand.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result callback writes to the binding, so a result that arrives after the view is
        // destroyed would fail.
        permissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                binding.settingsSection.switchNotifications.isChecked = isGranted
            }
    }

    /**
     * Opens this app's notification settings as a new task. From Android O the package goes in
     * EXTRA_APP_PACKAGE; older versions read the "app_package" and "app_uid" extras.
     */
    private fun openNotificationSettings() {
        val intent =
            Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
                } else {
                    putExtra("app_package", requireContext().packageName)
                    putExtra("app_uid", requireContext().applicationInfo.uid)
                }
            }

        requireActivity().startActivity(intent)
    }

    // Android 13+ needs the runtime notification permission
    private fun requestNotificationPermission() {
        // Below API 33 this does nothing, and the switch keeps whatever value it had.
        if (Build.VERSION.SDK_INT >= 33) {
            val activity = requireActivity()
            val hasPermission = NotificationHelper.hasNotificationPermission(activity)
            if (!hasPermission) {
                // The rationale check returns true after an earlier denial, and then the system
                // dialog is launched. When it returns false, which also happens before the first
                // request, the settings screen opens instead.
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    openNotificationSettings()
                }
            }
        }
    }
}
