/*
 * A bottom-anchored dialog fragment that asks the user to confirm account deletion and reports the
 * outcome through a SignInCallback. The view model is attached in onViewCreated. User actions
 * leave as DeleteAccountState events through the click relay exposed by subscribe, while store
 * State arrives through render and Labels through handleSideEffect. Rendering switches visibility
 * among three panels held by the view binding: loading, main content and error. A deleted account
 * dismisses the dialog before Ok(result) is passed to the callback.
 */
package account.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import authdatabinding.FragmentDeleteAccountBinding
import app.resources.DimenRes
import authresources.LayoutRes
import app.resources.StyleIds
import auth.callbacks.SignInCallback
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountViewModel
import com.jaltevio.sharedui.view.GeneralErrorView
import app.observer.Disposable
import app.observer.Observer2 as Observer
import mvi.Consumer
import mvi.Observable
import relay.ClickRelay
import relay.create as clickRelay
import result.Ok
import app.auth.model.UserInfo
import viewbinding.viewBinding

class DeleteAccountDialog : TopicFlag(LayoutRes.fragment_delete_account), Observable<DeleteAccountState>, Consumer<DeleteAccountStore.State> {

    private val binding: FragmentDeleteAccountBinding by viewBinding(FragmentDeleteAccountBinding::bind)
    private val viewModel: DeleteAccountViewModel by viewModels()
    /**
     * User intents are pushed here by sendEvent and reach only observers registered through
     * subscribe.
     */
    private val eventsSubject: ClickRelay<DeleteAccountState> = clickRelay()
    private var callback: SignInCallback? = null

    private fun setCallback(callback: SignInCallback) {
        this.callback = callback
    }

    override fun onStart() {
        super.onStart()
        applyDialogSize()
        dialog?.window?.setWindowAnimations(StyleIds.LoginDialogWindowAnimations)
    }

    private fun applyDialogSize() {
        dialog?.window?.also {
            it.setGravity(Gravity.BOTTOM)
            val minimalWidth = resources.getDimensionPixelSize(DimenRes.login_dialog_min_width)
            // A zero dimension means full width, so a 0 px resource gives MATCH_PARENT, while for
            // example 400 px fixes the width at 400 px; the height always wraps content.
            val width = if (minimalWidth == 0) WindowManager.LayoutParams.MATCH_PARENT else minimalWidth
            it.setLayout(
                width,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing the view lifecycle ties the attachment to this view instance, which can be
        // recreated while the fragment lives on.
        viewModel.attachView(this, viewLifecycleOwner.essentyLifecycle())
        bindButtons()
    }

    private fun bindButtons() {
        // Cancel and close both send the same Reset event.
        binding.mainContent.btnCancel.setOnClickListener { onCancelClick(it) }
        binding.mainContent.btnClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        sendEvent(DeleteAccountState.Reset)
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        sendEvent(DeleteAccountState.Reset)
    }

    private fun onConfirmClick(userInfo: UserInfo, @Suppress("UNUSED_PARAMETER") view: View) {
        sendEvent(DeleteAccountState.DeleteAccount(userInfo))
    }

    private fun showLoadingState() {
        binding.loadingState.root.visibility = View.VISIBLE
        binding.mainContent.root.visibility = View.INVISIBLE
        binding.errorState.root.visibility = View.INVISIBLE
    }

    private fun showError(userInfo: UserInfo?) {
        binding.loadingState.root.visibility = View.INVISIBLE
        binding.mainContent.root.visibility = View.INVISIBLE
        binding.errorState.root.visibility = View.VISIBLE

        with(binding.errorState.errorView) {
            setErrorType(1)
            setOnRefreshListener(object : GeneralErrorView.OnRefreshListener {
                override fun onRefresh() {
                    // A retry is possible only when the error carried user info; with null,
                    // refresh does nothing.
                    userInfo?.let {
                        sendEvent(DeleteAccountState.DeleteAccount(it))
                    }
                }
            })
        }
    }

    private fun showConfirm(userInfo: UserInfo) {
        binding.loadingState.root.visibility = View.GONE
        binding.mainContent.root.visibility = View.VISIBLE

        // The listener is rebound on every Show state so a confirm click deletes the most recently
        // rendered user.
        binding.mainContent.btnConfirm.setOnClickListener { onConfirmClick(userInfo, it) }
    }

    private fun finishWithResult(userInfo: UserInfo, result: Boolean) {
        // The dialog is dismissed first, and if no callback was set the result is simply dropped.
        dismissDialog()
        callback?.submit(userInfo, Ok(result))
    }

    private fun dismissDialog() {
        dismiss()
    }

    override fun render(model: DeleteAccountStore.State) {
        when (model) {
            // Idle leaves the current panels untouched.
            DeleteAccountStore.State.Idle -> {
            }
            DeleteAccountStore.State.Hidden -> {
                dismissDialog()
            }
            is DeleteAccountStore.State.Show -> {
                showConfirm(model.userInfo)
            }
            is DeleteAccountStore.State.AccountDeleted -> {
                finishWithResult(model.userInfo, model.result)
            }
            is DeleteAccountStore.State.Error -> {
                showError(model.userInfo)
            }
        }
    }

    fun handleSideEffect(sideEffect: DeleteAccountStore.Label) {
        when (sideEffect) {
            is DeleteAccountStore.Label.ShowError -> {
                showError(sideEffect.userInfo)
            }
            DeleteAccountStore.Label.Dismissed -> {
                // The Dismissed label switches to the loading panel and does not close the dialog.
                showLoadingState()
            }
        }
    }

    fun sendEvent(event: DeleteAccountState) {
        eventsSubject.onNext(event)
    }

    override fun subscribe(observer: Observer<DeleteAccountState>): Disposable {
        return eventsSubject.subscribe(observer)
    }

    companion object {
        fun show(fragmentManager: FragmentManager, callback: SignInCallback) {
            val signIntDialogFragment = DeleteAccountDialog()
            signIntDialogFragment.show(fragmentManager, "delete_dialog_tag")
            // show() only schedules the fragment transaction, so the callback is set before the
            // dialog's lifecycle methods run.
            signIntDialogFragment.setCallback(callback)
        }
    }
}
