/*
 * Builds the argument-free navigation actions that lead from the forgot-password form to its error
 * screen or its success screen.
 */
package com.jaltevio.auth.ui.forgotpassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.auth.R

class ForgotPasswordDirections private constructor() {
    companion object {
        fun toErrorFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_forgot_password_error)

        fun toSuccessFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_forgot_password_success)
    }
}
