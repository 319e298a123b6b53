/*
 * Public contract of the profile store: the intents the UI may send, the states it can render and
 * the one-off labels it must handle, such as launching email or closing.
 */
package com.jaltevio.myaccount.ui.profile

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import app.auth.model.AuthExceptionType
import app.auth.model.UserInfo
import g1.d_2

interface ProfileStore : d_2<ProfileStore.Intent2, ProfileStore.State, ProfileStore.Label> {

    /**
     * Intent2 mirrors ProfileButtonEvent subtype for subtype.
     */
    sealed class Intent2 {

        data class EmailUsButtonClicked internal constructor(val emailContent: EmailContent) : Intent2()
        data class ResetPasswordButtonClicked internal constructor(val email: String, val activity: Activity) : Intent2()
        data class DeleteAccountButtonClicked internal constructor(val fragmentManager: FragmentManager) : Intent2()
        object Dismissed : Intent2()
    }

    /**
     * The state starts as Initial. The reducer then switches it to Show once the user is fetched,
     * or to Loading after a confirmed dialog submission.
     */
    sealed class State {
        data class Show(val userInfo: UserInfo) : State()
        object Loading : State()
        object Initial : State()
    }

    sealed class Label {
        data class SendEmail(
            val emailIntent: Intent,
        ) : Label()
        object Closed : Label()
        data class DisplayUserFetchingError(val authExceptionType: AuthExceptionType) : Label()
    }
}
