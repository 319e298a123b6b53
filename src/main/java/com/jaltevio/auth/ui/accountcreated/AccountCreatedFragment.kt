/*
 * Shows an account-created screen for an email address, with buttons to finish, start again or
 * resend. Clicks become AccountCreatedEvent values pushed through a relay, and the fragment is
 * handed to the view model's bind together with the view lifecycle. States come back through
 * accept and are drawn by render, while side effects arrive through handleSideEffect. After a
 * successful resend, a timer later swaps the buttons back and dispatches a back event.
 */
package com.jaltevio.auth.ui.accountcreated

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentAccountCreatedBinding
import app.ui.AuthErrorPresenter
import app.progress.ProgressDialogManager
import app.observer.Disposable
import app.observer.Observer2
import app.ui.BaseFragment
import relay.create as createRelay
import mvi.Consumer
import mvi.Observable
import viewbinding.viewBinding
import java.util.Timer
import java.util.TimerTask

class AccountCreatedFragment : BaseFragment(R.layout.fragment_account_created),
    Consumer<AccountCreatedContract.State>, Observable<AccountCreatedEvent> {

    private val binding by viewBinding(FragmentAccountCreatedBinding::bind)
    /**
     * Assigned in onViewCreated; the resend listener reads it, and reading it before assignment
     * throws.
     */
    private lateinit var email: String


    private val viewModel by viewModels<AccountCreatedViewModel>()

    /**
     * Each dispatched event goes to the observers registered through subscribe.
     */
    private val relay = createRelay<AccountCreatedEvent>()

    /**
     * Kept so a later schedule or onDestroyView can cancel a pending reset.
     */
    private var resetTimer: Timer? = null

    private fun showIdleState() {
        binding.resendButton.visibility = View.VISIBLE
        binding.sendButton.visibility = View.GONE
    }

    private fun showResentState() {
        binding.resendButton.visibility = View.GONE
        binding.sendButton.visibility = View.VISIBLE
        scheduleResetTimer()
    }

    // After five seconds, restore the resend button and go back
    private fun scheduleResetTimer() {
        // Cancelling the earlier timer leaves at most one pending reset when resends happen
        // quickly.
        resetTimer?.cancel()
        val timer = Timer()
        resetTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // A Timer keeps its own thread alive after the task runs, so it is cancelled once
                // the task fires.
                timer.cancel()
                // The task runs on the Timer thread, and the activity is null if the fragment has
                // been detached by then.
                val host = activity ?: return
                host.runOnUiThread {
                    // The view can be destroyed between posting and running, and touching the
                    // binding then would fail.
                    if (view == null) return@runOnUiThread
                    showIdleState()
                    dispatch(AccountCreatedEvent.BackEvent)
                }
            }
        }, 5000L)
    }

    private fun showResendingProgress() {
        ProgressDialogManager.showProgress(
            requireActivity(),
            R.string.trinity_mirror_account_created_resending
        )
    }

    private fun hideProgress() {
        ProgressDialogManager.dismissProgress()
    }

    fun finishScreen() {
        requireActivity().finish()
    }

    private fun setupClickListeners() {
        binding.doneButton.setOnClickListener {
            finishScreen()
        }

        binding.startAgainButton.setOnClickListener {
            dispatch(AccountCreatedEvent.ContinueEvent)
        }

        binding.resendButton.setOnClickListener {
            dispatch(AccountCreatedEvent.ResendClicked(email))
        }
    }

    override fun render(model: AccountCreatedContract.State) {
        when (model) {
            AccountCreatedContract.State.IdleState -> {
                // no-op
            }
            is AccountCreatedContract.State.ErrorState -> {
                // Dismisses the dialog that the ResendStartedLabel side effect opened.
                hideProgress()
                AuthErrorPresenter.handleAuthException(
                    model.authException,
                    binding.root,
                    requireActivity()
                )
            }
            AccountCreatedContract.State.ResentState -> {
                hideProgress()
                showResentState()
            }
        }
    }

    fun handleSideEffect(sideEffect: AccountCreatedContract.SideEffect) {
        when (sideEffect) {
            AccountCreatedContract.SideEffect.ResendStartedLabel -> {
                showResendingProgress()
            }

            AccountCreatedContract.SideEffect.NavigateNextLabel -> {
                finishScreen()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        setupClickListeners()

        // Fragment arguments take priority, then the activity's intent extras, and if neither has
        // the key the email is empty.
        email = arguments?.getString("email") ?: requireActivity()
            .intent.extras?.getString("email").orEmpty()

        binding.emailText.text = email
    }

    override fun onDestroyView() {
        // Stops a pending reset from firing after the view is gone.
        resetTimer?.cancel()
        resetTimer = null
        super.onDestroyView()
    }

    override fun accept(t: AccountCreatedContract.State) {
        this.render(t)
    }

    override fun subscribe(observer: Observer2<AccountCreatedEvent>): Disposable {
        return relay.subscribe(observer)
    }

    fun dispatch(event: AccountCreatedEvent) {
        relay.onNext(event)
    }
}
