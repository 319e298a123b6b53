/*
 * Declares the sign-in screen contract as a navigation listener: it shows single sign-on prompts,
 * login, sign-up and account dialogs, provider choices and errors. Dialog methods take a fragment
 * manager to host them, and URL methods take an activity. Most prompts hand over a callback, so
 * the implementer can report the user's choice or the login result back to the caller.
 */
package app.views

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.auth.model.FieldValue
import app.auth.model.FieldValueSubmitter
import app.auth.model.SocialNetwork
import app.auth.model.SsoLoginCallback
import app.auth.model.UserInfo
import app.navigation.NavigationListener
import auth.callbacks.SignInCallback
import auth.callbacks.SsoAuthApi
import auth.callbacks.UserFetchCallback
import auth.callbacks.UserResultCallback
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEvent
import result.Result2 as Outcome

interface SignInView : NavigationListener {

    /**
     * Takes an outcome typed by user info and a throwable, the same type that showSsoError
     * receives.
     */
    fun onSsoResult(result: Outcome<UserInfo, Throwable>)

    fun showSsoPrompt(origin: SsoEvent.SsoEventOrigin, fragmentManager: FragmentManager, api: SsoAuthApi)

    fun showDialogFor(fragmentManager: FragmentManager, callback: SignInCallback)

    fun showLoginForm(socialNetwork: SocialNetwork, callback: SsoLoginCallback)

    fun showSignUpDialog(fragmentManager: FragmentManager)

    fun showAccountDialog(fragmentManager: FragmentManager)

    fun showLoginDialog(fragmentManager: FragmentManager)

    fun showLoginSuccess()

    fun openSsoLogin(url: String, activity: Activity)

    fun openSsoUrl(url: String, activity: Activity)

    fun showSsoError(result: Outcome<UserInfo, Throwable>, origin: SsoEvent.SsoEventOrigin)

    /**
     * This prompt and the next two share one shape: a user result callback plus the sign-on
     * origin.
     */
    fun showSsoAccountChoice(
        callback: UserResultCallback,
        origin: SsoEvent.SsoEventOrigin
    )

    fun showSsoLinkPrompt(
        callback: UserResultCallback,
        origin: SsoEvent.SsoEventOrigin
    )

    fun showSsoRegistration(
        callback: UserResultCallback,
        origin: SsoEvent.SsoEventOrigin
    )

    fun showProviders(
        providers: Map<String, FieldValue>,
        submitter: FieldValueSubmitter,
        callback: UserFetchCallback
    )

    /**
     * Needs both a login callback and a user result callback, along with the login params and the
     * origin.
     */
    fun submitLogin(
        params: LoginParams,
        callback: SsoLoginCallback,
        origin: SsoEvent.SsoEventOrigin,
        resultCallback: UserResultCallback
    )

    fun dismissProgress()
}
