/*
 * Shows the password-reset success message and leaves the update-password flow when done is
 * pressed.
 */
package com.jaltevio.auth.ui.updatepassword

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentUpdatePasswordSuccessBinding
import com.jaltevio.auth.ui.forgotpassword.BaseMessageFragment
import viewbinding.viewBinding

/** Says the password is reset; done leaves the update-password flow. */
internal class UpdatePasswordSuccessFragment : BaseMessageFragment(R.layout.fragment_update_password_success) {

    private val binding by viewBinding(FragmentUpdatePasswordSuccessBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inclusive pop removes updatePasswordFlow itself and everything above it, so back
        // does not return to the form.
        binding.btnUpdatePasswordDone.setOnClickListener { findNavController().popBackStack(R.id.updatePasswordFlow, true) }
    }
}
