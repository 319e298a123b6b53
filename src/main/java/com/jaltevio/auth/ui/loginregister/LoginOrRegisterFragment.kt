package com.jaltevio.auth.ui.loginregister

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui.AuthErrorPresenter
import app.ui.BaseFragment
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.auth.R
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.auth.ui.loginregister.LoginOrRegisterStore.Intent
import com.jaltevio.auth.ui.loginregister.LoginOrRegisterStore.State

/**
 * The start of the login flow: the user chooses to log in with e-mail or to register. The store hands the screen
 * the flow's navigator; a finished e-mail login comes back here, and once the signed-in user is read the flow closes.
 */
class LoginOrRegisterFragment : BaseFragment(R.layout.fragment_login_or_register) {

    private val viewModel by viewModels<LoginOrRegisterViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
        view.findViewById<View>(R.id.btnSignIn).setOnClickListener { viewModel.accept(Intent.SignInClicked(origin())) }
        view.findViewById<View>(R.id.btnEmailRegistration).setOnClickListener { viewModel.accept(Intent.Reset) }
        setFragmentResultListener("login_email_request") { _, result ->
            if (result.getInt("request_result") == RESULT_OK) viewModel.accept(Intent.Dismissed)
        }
    }

    fun render(state: State) {
        when (state) {
            is State.Initializing -> state.navigation.onAttached(findNavController())
            is State.Error -> AuthErrorPresenter.handleAuthException(state.authException, requireView(), requireActivity())
            State.Done -> requireActivity().finish()
            State.Idle, is State.Show -> Unit
        }
    }

    /** Where the login was asked for, as LoginOrRegisterActivity was started with it. */
    @Suppress("DEPRECATION")
    private fun origin() = requireActivity().intent.getParcelableExtra<SsoEvent.SsoEventOrigin>("sso_origin") ?: SsoEvent.SsoEventOrigin.NotSet
}
