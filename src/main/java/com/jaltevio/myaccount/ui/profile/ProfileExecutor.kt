/*
 * Turns profile intents and bootstrap actions into side effects for the profile store. The user
 * fetch runs on ioContext, and its outcome is handed back on mainContext. The result becomes
 * either a ProfileState.Initialized message or a DisplayUserFetchingError label. Button intents
 * branch three ways: they build a mailto Intent, open the SSO login through authNavigator, or show
 * a dialog whose callback can save the user and emit ProfileState.Loading. The same
 * ProfileExecutor instance is returned by ProfileStoreImpl's provider, so authNavigator and
 * ssoRepository stay shared across every store that the factory creates.
 */
package com.jaltevio.myaccount.ui.profile

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import app.auth.model.AuthException
import app.auth.model.UserInfo
import j1.f_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import app.views.SignInView
import result.a
import result.b
import auth.callbacks.SignInCallback
import app.auth4.AuthService

class ProfileExecutor(
    var ssoRepository: AuthService,
    private var authNavigator: SignInView,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : f_2<ProfileStore.Intent2, ProfileAction, ProfileStore.State, ProfileState, ProfileStore.Label>(mainContext) {

    /**
     * A null content yields no intent, so nothing reaches w. ACTION_SENDTO with a bare mailto URI
     * limits the chooser to email apps, and the extras fill in recipient, subject and body.
     */
    private fun publishLabel(content: EmailContent?) {
        val intent = content?.let {
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(content.receiverEmailAddress))
                putExtra(Intent.EXTRA_SUBJECT, content.subject)
                putExtra(Intent.EXTRA_TEXT, content.content)
            }
        }
        if (intent != null) {
            w(ProfileStore.Label.SendEmail(intent))
        }
    }

    private fun loadUserInfo() {
        // The fetch is awaited on ioContext. Both branches switch back to mainContext before
        // changing state or publishing a label.
        v().launch(ioContext) {
            // The result is checked against two subtypes in turn, and a result matching neither is
            // silently dropped.
            val result = ssoRepository.fetchCurrentUser().await()
            // success: hand the user over on the main context
            if (result is s3.c_2) {
                withContext(mainContext) {
                    s(ProfileState.Initialized(result.a()!!))
                }
            }
            // failure: report the type of the auth error
            if (result is s3.a_2) {
                withContext(mainContext) {
                    w(
                        ProfileStore.Label.DisplayUserFetchingError(
                            authExceptionType = (result.b() as AuthException).exceptionType
                        )
                    )
                }
            }
        }
    }

    private fun deleteAccount(manager: FragmentManager) {

        // The callback fires only when the dialog submits, which may be long after deleteAccount
        // returns.
        authNavigator.showDialogFor(manager, object : SignInCallback {
            override fun submit(userInfo: UserInfo, result: s3.d_2<Boolean, Throwable>) {
                // Both a null status and false end here with no save and no state change. Only
                // true stores userInfo and sends Loading, which ProfileReducer maps to
                // State.Loading.
                val status = result.a() ?: return
                if (status) {
                    ssoRepository.saveUser(userInfo)
                    s(ProfileState.Loading)
                }
            }
        })
    }

    override fun u(
        intent: ProfileStore.Intent2,
        getState: () -> ProfileStore.State,
    ) {
        // The when covers every Intent2 subtype. Only Dismissed and EmailUsButtonClicked with
        // non-null content produce a label, and the other two delegate to authNavigator.
        when (intent) {
            is ProfileStore.Intent2.EmailUsButtonClicked -> publishLabel(intent.emailContent)
            ProfileStore.Intent2.Dismissed -> {
                w(ProfileStore.Label.Closed)
            }
            is ProfileStore.Intent2.ResetPasswordButtonClicked -> authNavigator.openSsoLogin(
                intent.email,
                intent.activity,
            )
            is ProfileStore.Intent2.DeleteAccountButtonClicked -> deleteAccount(intent.fragmentManager)
        }
    }

    override fun t(action: ProfileAction, getState: () -> ProfileStore.State) {
        // LoadUserInfo is the only action, and ProfileBootstrapper hands it over when the store
        // starts.
        when (action) {
            is ProfileAction.LoadUserInfo -> {
                loadUserInfo()
            }
        }
    }
}
