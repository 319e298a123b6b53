/*
 * Collects a new password and its confirmation, submits them with the reset token, and shows the
 * outcome. The view model binds render and handleLabel to the store for the view's life, and each
 * submit sends one ResetPassword intent. The LabelSubmitting label shows progress. The resulting
 * state dismisses it and then either navigates on or places the errors.
 */
package com.jaltevio.auth.ui.updatepassword

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.progress.ProgressDialogManager
import app.ui.AuthErrorPresenter
import app.ui.BaseFragment
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentUpdatePasswordBinding
import viewbinding.viewBinding

/**
 * The screen a password reset link opens (its "token" argument): the new password twice; a field
 * the reset refuses shows its error there, and a reset password goes on to the success screen.
 */
class UpdatePasswordFragment : BaseFragment(R.layout.fragment_update_password) {

    private val binding by viewBinding(FragmentUpdatePasswordBinding::bind)
    private val viewModel by viewModels<UpdatePasswordViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tbUpdatePassword.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.btnUpdatePassword.setOnClickListener { submit() }
        viewModel.attach(this, viewLifecycleOwner.essentyLifecycle())
    }

    private fun submit() {
        // Earlier field errors are cleared before each submit, so only the new result's errors
        // show.
        binding.tilNewPassword.error = null
        binding.tilConfirmPassword.error = null
        // The token is empty when the argument is missing; the two messages are passed as text for
        // the store's checks.
        viewModel.submit(
            UpdatePasswordStore.Intent.ResetPassword(
                requireArguments().getString("token").orEmpty(),
                binding.tilNewPassword.editText?.text?.toString().orEmpty(),
                binding.tilConfirmPassword.editText?.text?.toString().orEmpty(),
                getString(R.string.update_password_not_matching),
                getString(R.string.trinity_mirror_error_not_empty),
            )
        )
    }

    fun render(state: UpdatePasswordStore.State) {
        when (state) {
            UpdatePasswordStore.State.StateIdle, UpdatePasswordStore.State.StateLoading -> Unit
            UpdatePasswordStore.State.StateResult.StateSuccess -> {
                ProgressDialogManager.dismissProgress()
                findNavController().navigate(UpdatePasswordFragmentDirections.toSuccess())
            }
            is UpdatePasswordStore.State.StateResult.StateFailure -> {
                ProgressDialogManager.dismissProgress()
                val error = state.authException
                // A failure tied to no field goes to the general error presenter instead.
                if (error.fieldsRelated.isEmpty()) {
                    AuthErrorPresenter.handleAuthException(error, binding.root, requireActivity())
                }
                // Field names pair with labels by index: confirm_password goes to the confirmation
                // field and any other name to the new-password field. With fields [password,
                // confirm_password] and labels [Too short], the new password shows Too short and
                // the confirmation gets null.
                error.fieldsRelated.forEachIndexed { i, field ->
                    val layout = if (field == "confirm_password") binding.tilConfirmPassword else binding.tilNewPassword
                    layout.error = error.labels.getOrNull(i)
                }
            }
        }
    }

    fun handleLabel(label: UpdatePasswordStore.Label) {
        when (label) {
            UpdatePasswordStore.Label.LabelSubmitting -> ProgressDialogManager.showProgress(requireActivity(), R.string.trinity_mirror_send)
        }
    }
}
