/*
 * Shows the outcome of verifying an e-mail link. Each time its view is created, it asks
 * EmailVerificationViewModel to verify the "token" argument, then renders that view model's state
 * while the view is at least started. The view model runs the verification only once, so later
 * calls after a recreation just render the outcome it kept.
 */
package com.jaltevio.auth.ui.emailverification

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.ui.AuthErrorPresenter
import app.ui.BaseFragment
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentEmailVerificationBinding
import kotlinx.coroutines.launch
import viewbinding.viewBinding

/** The screen an e-mail verification link opens (its "token" argument): verifying, then verified or the error. */
class EmailVerificationFragment : BaseFragment(R.layout.fragment_email_verification) {

    private val binding by viewBinding(FragmentEmailVerificationBinding::bind)
    private val viewModel by viewModels<EmailVerificationViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnEmailVerificationDone.setOnClickListener { findNavController().popBackStack() }
        // requireArguments throws if the fragment was created without arguments; a missing token
        // still reaches verify, as an empty string.
        viewModel.verify(requireArguments().getString("token").orEmpty())
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and starts again when it returns.
            // The StateFlow then replays its current value, so render runs again with the latest
            // state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { viewModel.state.collect(::render) }
        }
    }

    private fun render(state: EmailVerificationViewModel.State) {
        binding.pbEmailVerification.visibility = if (state == EmailVerificationViewModel.State.Verifying) View.VISIBLE else View.GONE
        binding.btnEmailVerificationDone.visibility = if (state == EmailVerificationViewModel.State.Verifying) View.GONE else View.VISIBLE
        when (state) {
            EmailVerificationViewModel.State.Verifying -> binding.tvEmailVerificationMessage.setText(R.string.email_verification_verifying)
            is EmailVerificationViewModel.State.Verified ->
                binding.tvEmailVerificationMessage.text = getString(R.string.email_verification_verified, state.user.email)
            is EmailVerificationViewModel.State.Failed -> {
                binding.tvEmailVerificationMessage.setText(R.string.email_verification_failed)
                // Because of that replay, a Failed state is handed to AuthErrorPresenter again
                // each time collection restarts.
                AuthErrorPresenter.handleAuthException(state.error, binding.root, requireActivity())
            }
        }
    }
}
