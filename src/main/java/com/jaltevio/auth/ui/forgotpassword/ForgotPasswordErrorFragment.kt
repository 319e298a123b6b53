/*
 * Shows the forgot-password error layout on top of the shared error-fragment behaviour. Its back
 * button pops the navigation back stack and returns to the destination below.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentForgotPasswordErrorBinding
import viewbinding.viewBinding

internal class ForgotPasswordErrorFragment : BaseErrorFragment(R.layout.fragment_forgot_password_error) {

    private val binding by viewBinding(FragmentForgotPasswordErrorBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.backButton.setOnClickListener(::navigateBack)
    }

    /**
     * Takes a View so it can be passed as a method reference to setOnClickListener.
     */
    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }
}
