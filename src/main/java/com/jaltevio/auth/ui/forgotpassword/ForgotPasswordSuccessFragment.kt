/*
 * Shows the forgot-password success message. Its close button finishes the hosting activity
 * instead of popping back to the form.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentForgotPasswordSuccessBinding
import viewbinding.viewBinding

internal class ForgotPasswordSuccessFragment : BaseMessageFragment(R.layout.fragment_forgot_password_success) {

    private val binding by viewBinding(FragmentForgotPasswordSuccessBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener(::closeScreen)
    }

    private fun closeScreen(view: View) {
        // Finishing the activity ends the flow entirely, so the back stack is not returned to the
        // form.
        requireActivity().finish()
    }
}
