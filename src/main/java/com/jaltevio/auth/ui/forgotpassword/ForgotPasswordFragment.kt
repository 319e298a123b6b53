/*
 * Hosts the forgot-password form as the view side of an MVI loop. User events go out through a
 * subject that observers reach via subscribe, and store states come back through render.
 * Submitting sends the typed email. Store states and side effects then open or close the progress
 * dialog, show auth errors through the error presenter, or move on through the navigator. On the
 * success and finished states, Finish is dispatched before the navigator moves on.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.arkivanov.essenty.lifecycle.a_2
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentForgotPasswordBinding
import app.auth.model.AuthException
import app.ui.AuthErrorPresenter
import mvi.Observable
import mvi.Consumer as ViewRenderer
import app.auth.navigation.ForgotPasswordNavigator
import app.progress.ProgressDialogManager
import app.observer.Disposable
import app.observer.Observer2 as Observer
import relay.ClickRelay as Subject
import relay.create as publishSubject
import viewbinding.viewBinding
import javax.inject.Inject

internal class ForgotPasswordFragment : BaseFormFragment(R.layout.fragment_forgot_password),
    ViewRenderer<ForgotPasswordStore.State>,
    Observable<ForgotPasswordEvent> {

    /**
     * Injected before use. onViewCreated gives it this view's NavController, and navigateNext and
     * navigateBack depend on that call having run.
     */
    @Inject lateinit var navigation: ForgotPasswordNavigator

    private val binding by viewBinding(FragmentForgotPasswordBinding::bind)
    private val viewModel by viewModels<ForgotPasswordViewModel>()

    /**
     * Single outlet for outgoing events: dispatch feeds it and subscribe exposes it.
     */
    private val events: Subject<ForgotPasswordEvent> = publishSubject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches with the view's lifecycle owner rather than the fragment's, so it follows the
        // same lifetime as the binding.
        viewModel.attach(this, a_2.c(viewLifecycleOwner))
        navigation.onAttached(view.findNavController())
        binding.submitButton.setOnClickListener(::submitEmail)
        prefillEmail()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Closes a dialog left open by SendMessage if the view goes away before a DismissProgress
        // side effect arrives.
        if (ProgressDialogManager.isProgressShowing()) {
            ProgressDialogManager.dismissProgress()
        }
    }

    // Takes the email from the fragment arguments, falling back to the activity's intent extras
    private fun prefillEmail() {
        val email = arguments?.getString("email")
            ?: requireActivity().intent.extras?.getString("email")
        // If neither source has an email, setText receives null and the field stays empty.
        binding.emailInputLayout.editText?.setText(email)
    }

    private fun handleErrorType(type: ForgotPasswordStore.State.ErrorType) {
        // Success is compared by equality. Any other error type is treated as Generic, and its
        // exception goes to the error presenter.
        if (type == ForgotPasswordStore.State.ErrorType.Success) {
            onSuccess()
        } else {
            type as ForgotPasswordStore.State.ErrorType.Generic
            type.exception.let(::showError)
        }
    }

    /**
     * Finish (the store's reset to Idle) goes out before the navigation: it reaches the store on a later pass of the
     * main looper, and once the navigation has replaced this view its binding is gone, so the result state would stay
     * and open its screen again when the user comes back to the form.
     */
    private fun onSuccess() {
        dispatch(ForgotPasswordEvent.Finish)
        navigation.navigateNext()
    }

    /**
     * Same ordering as onSuccess, but it navigates back instead of forward.
     */
    private fun onFinished() {
        dispatch(ForgotPasswordEvent.Finish)
        navigation.navigateBack()
    }

    override fun render(model: ForgotPasswordStore.State) {
        // Idle renders nothing, so the state reached after Finish triggers no further UI action.
        when (model) {
            is ForgotPasswordStore.State.Idle -> Unit
            is ForgotPasswordStore.State.Error -> model.type.let(::handleErrorType)
            is ForgotPasswordStore.State.SendMessage -> showSendMessage()
            is ForgotPasswordStore.State.Finished -> onFinished()
        }
    }

    private fun dismissProgress() {
        ProgressDialogManager.dismissProgress()
    }

    private fun submitEmail(view: View) {
        // The text is dispatched as typed, with no trimming or validation here.
        val email = binding.emailInputLayout.editText!!.text.toString()
        dispatch(ForgotPasswordEvent.Submit(email))
    }

    private fun showError(error: AuthException) {
        AuthErrorPresenter.handleAuthException(
            error,
            binding.root,
            requireActivity()
        )
    }

    private fun showSendMessage() {
        ProgressDialogManager.showProgress(requireActivity(), R.string.trinity_mirror_send)
    }

    fun dispatch(event: ForgotPasswordEvent) {
        events.onNext(event)
    }

    override fun subscribe(observer: Observer<ForgotPasswordEvent>): Disposable {
        return events.subscribe(observer)
    }

    /**
     * Called for each store side effect. DismissProgress closes the dialog that SendMessage
     * opened.
     */
    fun handleSideEffect(sideEffect: ForgotPasswordStore.SideEffect) {
        when (sideEffect) {
            is ForgotPasswordStore.SideEffect.DismissProgress -> dismissProgress()
        }
    }
}
