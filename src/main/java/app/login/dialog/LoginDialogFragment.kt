/*
 * Shows a bottom-anchored login dialog whose title depends on the sign-in origin, and sends email
 * and Google sign-in through a view model. newInstance stores the origin in the arguments, sets
 * the listener and shows the dialog. buildView then reads the origin back into ssoOrigin, which is
 * passed to every sign-in call and to the listener. View model states collected in onViewCreated
 * go to render, which shows errors or passes completed results to handleLoginResult. That method
 * closes the dialog and reports to the listener, while activity results from the event bus are
 * sent to the view model with the same origin.
 */
package app.login.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.auth.model.AuthException
import app.auth.model.UserInfo
import app.deeplink.DeepLink
import app.extensions.highlightLinks
import app.extensions.isActivityUnavailable
import logging.Logger
import app.login.consent.LoginRepository
import app.navigation.navigateToDeepLink
import app.progress.ProgressDialogManager
import app.resources.DimenRes
import app.resources.IdRes2
import app.resources.LayoutRes2
import app.resources.StringIds
import app.resources.StyleIds
import app.resources3.ColorRes2
import app.resources3.StringRes2
import events.CoAppEventBus as ActivityResultBus
import events.CoAppEvent
import app.system.SdkVersion
import app.ui.AuthErrorPresenter
import auth.callbacks.SsoAuthApi
import com.google.android.material.button.MaterialButton
import com.jaltevio.auth.ui.logindialog.LoginDialogViewModel
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.navigation.model.WebContentType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import result.Err
import result.Ok
import result.Result2
import result.getErrorOrNull

class LoginDialogFragment : ComponentDialogFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives view recreation
     * but not the fragment.
     */
    private val viewModel: LoginDialogViewModel by viewModels()
    private var signInButton: Button? = null
    private var googleButton: Button? = null

    /**
     * Set only by newInstance; otherwise it stays null and the safe calls on it do nothing.
     */
    private var listener: SsoAuthApi? = null
    /**
     * Starts as NotSet and is replaced in buildView from the arguments before any sign-in call can
     * use it.
     */
    private var ssoOrigin: SsoEvent.SsoEventOrigin = SsoEvent.SsoEventOrigin.NotSet

    /**
     * Origins with no branch here, including NotSet, throw IllegalArgumentException, so the view
     * cannot be built for them. Bookmarks, Topics and Authors are matched by type with is, the
     * rest by equality.
     */
    private fun titleFor(ssoEventOrigin: SsoEvent.SsoEventOrigin) =
        when (ssoEventOrigin) {
            is SsoEvent.SsoEventOrigin.Bookmarks -> getString(StringIds.login_dialog_title_bookmarks)
            SsoEvent.SsoEventOrigin.Notifications -> getString(StringIds.login_dialog_title_notifications)
            SsoEvent.SsoEventOrigin.Comments -> getString(StringIds.login_dialog_title_comments)
            is SsoEvent.SsoEventOrigin.Topics -> getString(StringIds.login_dialog_title_topics)
            is SsoEvent.SsoEventOrigin.Authors -> getString(StringIds.login_dialog_title_authors)
            SsoEvent.SsoEventOrigin.MyAccount -> getString(StringIds.login_dialog_title_my_account)
            SsoEvent.SsoEventOrigin.Puzzle -> getString(StringIds.login_dialog_title_puzzle)
            SsoEvent.SsoEventOrigin.WelveRix -> getString(StringIds.login_dialog_title_news_digest)

            else -> throw IllegalArgumentException("unknown title for event origin $ssoEventOrigin")
        }

    private fun handleLoginResult(result: Result2<UserInfo, Throwable>) {
        // Dismisses before reporting, so the dialog closes on both outcomes; allowing state loss
        // keeps this from throwing after the host state is saved.
        dismissAllowingStateLoss()

        if (result is Ok) {
            listener?.signInWithSso(result, ssoOrigin)
        }
        if (result is Err) {
            // Expects the error to be an AuthException, as the cast requires.
            listener?.trackEvent(result.getErrorOrNull() as AuthException)
        }
    }

    private fun submitSignIn() {
        viewModel.signIn(ssoOrigin)
    }

    private fun render(state: LoginDialogViewModel.State) {
        Logger.log("WLoginDialogFragment render $state")

        // Skips rendering while the host activity is unavailable, so the view and activity calls
        // below are not made.
        if (isActivityUnavailable(activity)) {
            return
        }

        // Only Error and Completed act; any other state leaves the dialog as it is.
        when (state) {
            is LoginDialogViewModel.State.Error -> {
                // Both branches first dismiss the shared progress dialog, then show the error or
                // hand over the result.
                notifyLoginStarted()

                state.exception.let { error ->
                    showError(error)
                }
            }

            is LoginDialogViewModel.State.Completed -> {
                notifyLoginStarted()
                handleLoginResult(state.result)
            }

            else -> {}
        }
    }

    private fun setTitle(v: View, title: String) {
        v.findViewById<AppCompatTextView>(IdRes2.login_dialog_title).setText(title)
    }

    private fun bindSignInButtons(v: View) {
        signInButton = (v.findViewById<View>(IdRes2.login_dialog_signin_button) as MaterialButton).also {
            it.setOnClickListener(this::onSignInClick)
        }
        googleButton = (v.findViewById<View>(IdRes2.login_dialog_google_button) as MaterialButton).also {
            it.setOnClickListener(this::onGoogleClick)
        }
    }

    private fun onSignInClick(v: View) {
        submitSignIn()
    }

    private fun onGoogleClick(v: View) {
        startGoogleSignIn()
    }

    private fun bindCancelButton(v: View) {
        v.findViewById<AppCompatImageView>(IdRes2.login_dialog_cancel_button)
            .setOnClickListener(this::onCancelClick)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun applyDialogLayout() {
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)

            // A width dimension of 0 means the dialog fills the screen width; any other value is
            // used as a fixed pixel width, with height wrapping content.
            val windowWidth = resources.getDimensionPixelSize(DimenRes.login_dialog_min_width)
            window.setLayout(if (windowWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun buildView(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = inflater.inflate(LayoutRes2.login_dialog, container, false)
        val arguments = requireArguments()

        // On API 33 and newer the typed getParcelable is used, on older versions the untyped one.
        // If the argument is missing, the !! throws NullPointerException.
        ssoOrigin = (if (SdkVersion.isAtLeast(33)) {
            arguments.getParcelable(
                FRAGMENT_PARAM_TITLE,
                SsoEvent.SsoEventOrigin::class.java,
            )
        } else {
            arguments.getParcelable<SsoEvent.SsoEventOrigin>(
                FRAGMENT_PARAM_TITLE,
            )
        })!!
        // Must follow reading ssoOrigin, since the title is chosen from it.
        setTitle(v, titleFor(ssoOrigin))

        val tvTerms = v.findViewById<TextView>(IdRes2.tvRegisterTerms)
        tvTerms.setLinkTextColor(ContextCompat.getColor(requireContext(), ColorRes2.colorPrimary))
        // Each pair ties a highlighted phrase to an action that navigates to the matching web
        // content and then closes the dialog.
        tvTerms.highlightLinks(
            v.resources.getString(StringRes2.legal_highlight_terms) to {
                findNavController().navigateToDeepLink(DeepLink.WebContent(WebContentType.TERMS_AND_CONDITIONS))
                dismiss()
            },
            v.resources.getString(StringRes2.legal_highlight_privacy) to {
                findNavController().navigateToDeepLink(DeepLink.WebContent(WebContentType.PRIVACY_POLICY))
                dismiss()
            }
        )

        bindCancelButton(v)
        bindSignInButtons(v)
        return v
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requested before the content view is built, which requestFeature requires.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return buildView(inflater, container)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, when the dialog window exists, so gravity, size and animations apply to
        // it.
        applyDialogLayout()

        dialog?.window?.setWindowAnimations(StyleIds.LoginDialogWindowAnimations)

    }

    private fun notifyLoginStarted() {
        ProgressDialogManager.dismissProgress()
    }

    private fun startGoogleSignIn() {
        // Passes a factory, so the repository is built from the activity only when the view model
        // calls it.
        viewModel.signInWithGoogle { LoginRepository.create(requireActivity()) }
    }

    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only for request code 200 together with result code 2; all other results are
        // ignored.
        if (requestCode == 200 && resultCode == 2) {
            viewModel.loginFromActivityResult(data, ssoOrigin, { LoginRepository.create(requireActivity()) })
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Uses the view lifecycle scope, so collection and the view work in render stop when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                render(state)
            }
        }
        // Uses the fragment scope; collectLatest cancels handling of an earlier event when a newer
        // one arrives.
        lifecycleScope.launch {
            ActivityResultBus.resultFlow()
                .filter { it is CoAppEvent.LoginDialogActivityResult }
                .collectLatest {
                    val event = it as CoAppEvent.LoginDialogActivityResult
                    handleActivityResult(resultCode = event.resultCode, requestCode = event.requestCode, data = event.data)
                }
        }
    }

    private fun showError(authException: AuthException) {
        AuthErrorPresenter.handleAuthException(authException, requireView(), requireActivity())
    }

    companion object {
        /**
         * Bundle key under which the origin is stored; buildView reads it back.
         */
        private const val FRAGMENT_PARAM_TITLE = "LoginDialogTitle"
        fun newInstance(
            ssoEventOrigin: SsoEvent.SsoEventOrigin,
            fragmentManager: FragmentManager,
            listener: SsoAuthApi,
        ): LoginDialogFragment {
            val dialogFragment = LoginDialogFragment()
            val arguments = Bundle()
            arguments.putParcelable(
                FRAGMENT_PARAM_TITLE,
                ssoEventOrigin,
            )
            dialogFragment.arguments = arguments
            dialogFragment.listener = listener
            // Goes through the overridden show below.
            dialogFragment.show(fragmentManager, "LoginDialogFragment")
            return dialogFragment
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // commitAllowingStateLoss lets the dialog be added even after the host state is saved.
            // An IllegalStateException is logged, and then the dialog is simply not shown.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (ex: IllegalStateException) {
            Logger.log("Ignore... better loose the dialog then crash the app")
        }
    }
}
