/*
 * Click events from the profile screen, one data class per button plus a Dismissed singleton, with
 * subtypes matching ProfileStore.Intent2 one for one.
 */
package com.jaltevio.myaccount.ui.profile

import android.app.Activity
import androidx.fragment.app.FragmentManager

sealed class ProfileButtonEvent {

    data class EmailUsButtonClicked internal constructor(val emailContent: EmailContent) : ProfileButtonEvent()
    data class ResetPasswordButtonClicked internal constructor(val email: String, val activity: Activity) : ProfileButtonEvent()
    data class DeleteAccountButtonClicked internal constructor(val fragmentManager: FragmentManager) : ProfileButtonEvent()
    object Dismissed : ProfileButtonEvent()
}
