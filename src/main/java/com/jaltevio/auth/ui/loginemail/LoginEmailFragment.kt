/*
 * Login-by-email screen that reads the email and password fields and turns button taps and the
 * keyboard Done key into LoginEmailEvent values. Those events go into a relay that outside code
 * subscribes to through observe. Incoming LoginEmailState values arrive through onModelUpdated and
 * render, which fill the email field, show errors, pass the NavController on, or finish with a
 * fragment result. A shared ProgressDialogManager dialog shows progress during login. Its visible
 * state and the field text are saved across recreation by snapshotting in onPause, writing in
 * onSaveInstanceState and reading back in onViewStateRestored.
 */
package com.jaltevio.auth.ui.loginemail

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentLoginEmailBinding
import app.auth.model.AuthException
import com.jaltevio.domain.model.auth.SsoEvent
import app.login.consent.LoginRepository
import app.observer.Observer2
import platform.AndroidVersion as BuildVersion
import app.progress.ProgressDialogManager
import relay.create
import app.ui.AuthErrorPresenter
import app.ui.BaseFragment
import viewbinding.FragmentViewBindings
import mvi.Consumer
import mvi.Observable
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailSideEffect
import com.jaltevio.auth.ui.loginemail.DeleteAccountState.LoginEmailState

class LoginEmailFragment : BaseFragment(R.layout.fragment_login_email), Consumer<LoginEmailState>, Observable<LoginEmailEvent> {
    /**
     * Snapshots taken in onPause, because onSaveInstanceState writes these rather than reading the
     * views; both stay empty until the first pause.
     */
    private var savedEmail: CharSequence = ""
    private var savedPassword: CharSequence = ""
    /**
     * Assigned in onViewCreated; render's Initializing branch reads it, so that state must not be
     * rendered earlier or the lateinit access throws.
     */
    private lateinit var navController: NavController

    /**
     * The origin comes from the hosting activity's intent extra "sso_origin" and falls back to
     * NotSet when the intent has no extras or no such parcelable.
     */
    private fun submitLogin() {
        val email = getEmailText().toString()
        val password = getPasswordText().toString()
        val extras = requireActivity().intent.extras
        val origin = extras?.let {
            // The typed getParcelable(key, Class) overload exists only from API 33; older devices
            // use the generic form.
            if (BuildVersion.isAtLeast(33)) {
                it.getParcelable("sso_origin", SsoEvent.SsoEventOrigin::class.java)
            } else {
                it.getParcelable<SsoEvent.SsoEventOrigin>("sso_origin")
            }
        } ?: SsoEvent.SsoEventOrigin.NotSet
        sendEvent(LoginEmailEvent.LoginClicked(email, password, origin, LoginRepository.create(requireActivity())))
    }

    /**
     * Pops the navigation back stack when the parent fragment manager holds entries; otherwise
     * there is nothing to return to, so the whole activity closes.
     */
    fun navigateBack() {
        if (parentFragmentManager.backStackEntryCount > 0) {
            findNavController().popBackStack()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * On a first creation savedInstanceState is null and nothing is restored; otherwise email,
     * password and the loading dialog are restored in that order.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.run { restoreEmail(this) }
        savedInstanceState?.run { restorePassword(this) }
        savedInstanceState?.run { restoreSsoLoading(this) }
    }

    override fun onPause() {
        super.onPause()
        savedEmail = getEmailText()
        savedPassword = getPasswordText()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putCharSequence(EXTRA_EMAIL, savedEmail)
        outState.putCharSequence(EXTRA_PASSWORD, savedPassword)
        saveSsoLoading(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * The dialog is dismissed before the state is saved and only a flag is kept; the flag is
     * written only while the dialog shows, so its absence reads as false on restore.
     */
    private fun saveSsoLoading(outState: Bundle) {
        if (ProgressDialogManager.isProgressShowing()) {
            ProgressDialogManager.dismissProgress()
            outState.putBoolean("SsoLoadingView", true)
        }
    }

    private fun restoreSsoLoading(savedInstanceState: Bundle) {
        if (savedInstanceState.getBoolean("SsoLoadingView", false)) {
            showLoadingDialog()
        }
    }

    private fun restorePassword(savedInstanceState: Bundle) {
        // A missing key yields null, which is passed straight to setText.
        val password = savedInstanceState.getCharSequence(EXTRA_PASSWORD)
        setEditTextValue(binding.passwordLayout, password)
    }

    private fun restoreEmail(savedInstanceState: Bundle) {
        val email = savedInstanceState.getCharSequence(EXTRA_EMAIL)
        setEditTextValue(binding.emailLayout, email)
    }

    /**
     * The keyboard listener goes on the password field only, so Done or Enter there submits the
     * same way as the login button.
     */
    private fun bindClickListeners() {
        binding.loginButton.setOnClickListener { onSubmitClicked(it) }
        binding.forgotPassword.setOnClickListener { onForgotClicked(it) }
        setImeActionListener { _, actionId, _ -> onEditorAction(actionId) }
    }

    private fun onForgotClicked(target: View) {
        requestPasswordReset()
    }

    private fun onSubmitClicked(target: View) {
        submitLogin()
    }

    /**
     * Each state maps to one UI step: Show fills the email, Error and Ready first dismiss the
     * progress dialog, and Initializing hands the NavController to the state's navigation object.
     */
    override fun render(model: LoginEmailState) {
        if (model == LoginEmailState.Idle) return
        when (model) {
            is LoginEmailState.Show -> applyEmailState(model.email, model.shouldShowRedirect)
            is LoginEmailState.Error -> {
                dismissLoading()
                showAuthError(model.authException)
            }
            is LoginEmailState.Initializing -> model.navigation.onAttached(navController)
            LoginEmailState.Ready -> {
                dismissLoading()
                finishWithResult()
            }
            else -> {} // Idle is handled by the early return above
        }
    }

    /**
     * An empty email leaves the field as typed; a non-empty one replaces it and moves focus to the
     * password. The error view is only ever made visible here, never hidden again.
     */
    private fun applyEmailState(email: String, showError: Boolean) {
        if (email.isNotEmpty()) {
            setEditTextValue(binding.emailLayout, email)
            binding.passwordLayout.requestFocus()
        }
        if (showError) {
            binding.emailExistsError.visibility = View.VISIBLE
        }
    }

    private fun setImeActionListener(listener: TextView.OnEditorActionListener) {
        // When the layout has no edit text, no IME option or listener is set.
        binding.passwordLayout.editText?.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener(listener)
        }
    }

    /**
     * IME_NULL is the id sent for a hardware Enter key. Returning true consumes the action; any
     * other id returns false so the default handling runs.
     */
    private fun onEditorAction(actionId: Int): Boolean {
        when (actionId) {
            EditorInfo.IME_NULL,
            EditorInfo.IME_ACTION_DONE -> {
                submitLogin()
                return true
            }
        }
        return false
    }

    /**
     * The result is set before navigating back so a listener registered for "login_email_request"
     * receives RESULT_OK once this screen is gone.
     */
    private fun finishWithResult() {
        setFragmentResult("login_email_request", bundleOf("request_result" to RESULT_OK))
        navigateBack()
    }

    private fun requestPasswordReset() {
        sendEvent(LoginEmailEvent.ForgotPasswordClicked(getEmailText().toString()))
    }

    /**
     * The progress dialog is global, so it is closed here to keep it from outliving this view.
     */
    override fun onDestroyView() {
        if (ProgressDialogManager.isProgressShowing()) {
            ProgressDialogManager.dismissProgress()
        }
        super.onDestroyView()
    }

    private fun dismissLoading() {
        ProgressDialogManager.dismissProgress()
    }

    /**
     * No-op when the layout or its edit text is null.
     */
    private fun setEditTextValue(editTextInputLayout: TextInputLayout?, value: CharSequence?) {
        if (editTextInputLayout?.editText != null) {
            editTextInputLayout.editText?.setText(value)
        }
    }

    private fun getEmailText() = binding.emailLayout.readText()

    private fun getPasswordText() = binding.passwordLayout.readText()

    /**
     * Falls back to an empty string when the layout has no edit text.
     */
    private fun TextInputLayout.readText(): CharSequence = editText?.text ?: ""

    private fun showAuthError(error: AuthException) {
        AuthErrorPresenter.handleAuthException(error, binding.root, requireActivity())
    }

    private fun showLoadingDialog() {
        ProgressDialogManager.showProgress(requireActivity(), R.string.trinity_mirror_login)
    }


    /**
     * navController is set before the view model is given this fragment, so a render of
     * Initializing triggered from there can read it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = view.findNavController()
        val viewModel = viewModel
        // Passes this fragment and the view lifecycle, as an essenty lifecycle, to the view model.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
        bindClickListeners()
    }

    fun sendEvent(event: LoginEmailEvent) {
        events.onNext(event)
    }

    private companion object {
        private const val EXTRA_EMAIL = "extra_email"
        private const val EXTRA_PASSWORD = "extra_password"
    }

    private val binding by FragmentViewBindings.viewBinding(this, FragmentLoginEmailBinding::bind)
    /**
     * Relay carrying every event from sendEvent to the subscribers added through observe.
     */
    private val events = create<LoginEmailEvent>()
    private val viewModelOwner by lazy(LazyThreadSafetyMode.NONE) { this }
    /**
     * The view model is created in this fragment's own view model store, with creation extras and
     * factory taken from the fragment as a default view model provider.
     */
    private val viewModel by createViewModelLazy(
        LoginEmailViewModel::class,
        { viewModelOwner.viewModelStore },
        {
            (viewModelOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        },
        {
            (viewModelOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        },
    )

    override fun onModelUpdated(model: LoginEmailState) = render(model)

    /**
     * ShowLoadingDialog is the only side effect and opens the progress dialog.
     */
    fun handleSideEffect(sideEffect: LoginEmailSideEffect) {
        when (sideEffect) {
            LoginEmailSideEffect.ShowLoadingDialog -> showLoadingDialog()
        }
    }

    override fun observe(observer: Observer2<LoginEmailEvent>) = events.subscribe(observer)

}
