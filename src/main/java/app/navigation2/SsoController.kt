/*
 * Connects sign-in screens and dialogs to the callbacks waiting on their outcome. Methods that
 * launch LoginOrRegisterActivity first store the caller's callback in one of three fields. When a
 * result comes in through submitLogin, onSsoResult or showSsoError, each stored callback that is
 * set receives it and is then cleared, so each fires at most once. The storing call must come
 * before the result arrives. A callback stored again before a result replaces the earlier one
 * without notifying it.
 */
package app.navigation2

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import app.auth.model.FieldValue
import app.auth.model.FieldValueSubmitter
import app.auth.model.SocialNetwork
import app.auth.model.SsoLoginCallback
import app.auth.model.UserInfo
import app.auth3.UsernameDialogFragment
import app.auth4.AuthService
import app.login.dialog.LoginDialogFragment
import app.navigation.BaseNavigationListener
import app.views.SignInView
import account.ui.DeleteAccountDialog
import account.ui.DeletedAccountDialogFragment
import auth.NoticeStorage
import auth.callbacks.SignInCallback
import auth.callbacks.SsoAuthApi
import auth.callbacks.UserFetchCallback
import auth.callbacks.UserResultCallback
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordActivity
import com.jaltevio.auth.ui.loginregister.LoginOrRegisterActivity
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEvent.SsoEventOrigin
import r9.SsoNoticeDialogFactory
import result.Result2

/**
 * Handles SSO.
 */
class SsoController(
    val ssoRepository: AuthService,
    private val ssoNoticeStorage: NoticeStorage,
    private val context: Context,
) : BaseNavigationListener(),
    SignInView {

    private var navController: NavController? = null

    /**
     * Set by showSsoRegistration and cleared by clearPrimaryCallback after it is notified.
     */
    private var primaryCallback: UserResultCallback? = null
    /**
     * Set by showSsoAccountChoice and cleared through dismissProgress.
     */
    private var secondaryCallback: UserResultCallback? = null
    /**
     * Set by showSsoLinkPrompt and cleared through showLoginSuccess.
     */
    private var registerCallback: UserResultCallback? = null
    private var userInfoCallback: UserFetchCallback? = null

    override fun showLoginForm(
        socialNetwork: SocialNetwork,
        loginCredentials: SsoLoginCallback
    ) {
        loginCredentials.onNetworkSelected(socialNetwork)
    }

    override fun submitLogin(
        loginParams: LoginParams,
        loginCredentials: SsoLoginCallback,
        ssoEventOrigin: SsoEventOrigin,
        callback: UserResultCallback
    ) {
        // The anonymous callback wraps the result so that the event is emitted and every pending
        // callback is notified, not only the caller's.
        loginCredentials.login(loginParams, object : UserResultCallback {
            override fun onResult(userInfoResult: Result2<UserInfo?, Throwable>) {
                // A successful login always carries its user.
                @Suppress("UNCHECKED_CAST")
                notifyCallbacks(callback, userInfoResult as Result2<UserInfo, Throwable>, ssoEventOrigin)
            }
        })
    }

    override fun showLoginSuccess() {
        registerCallback = null
    }

    override fun showLoginDialog(fragmentManager: FragmentManager) {
        UsernameDialogFragment.show(fragmentManager)
    }

    override fun showSsoLinkPrompt(loginCallback: UserResultCallback, ssoEventOrigin: SsoEventOrigin) {
        this.registerCallback = loginCallback
        LoginOrRegisterActivity.start(
            context,
            ssoEventOrigin,
            LoginOrRegisterActivity.loginFlow()
        )
    }

    override fun showDialogFor(fragmentManager: FragmentManager, callback: SignInCallback) {
        DeleteAccountDialog.show(fragmentManager, callback)
    }

    /**
     * Each callback that is set receives the same result and is then nulled. registerCallback is
     * left untouched here.
     */
    override fun onSsoResult(userInfo: Result2<UserInfo, Throwable>) {
        userInfoCallback?.let {
            it.onResult(userInfo)
            clearUserInfoCallback()
        }
        primaryCallback?.let {
            it.onResult(userInfo)
            clearPrimaryCallback()
        }
        secondaryCallback?.let {
            it.onResult(userInfo)
            dismissProgress()
        }
    }

    override fun showAccountDialog(fragmentManager: FragmentManager) {
        DeletedAccountDialogFragment.show(fragmentManager)
    }

    override fun showSignUpDialog(fragmentManager: FragmentManager) {
        // The notice is consumed, so it is shown once. The user is logged out before the dialog
        // appears. Nothing happens when no message is stored.
        if (ssoNoticeStorage.hasMessage()) {
            ssoRepository.logout()
            SsoNoticeDialogFactory.create(
                ssoNoticeStorage
                    .consumeMessage()
            )
                .show(fragmentManager, "SsoNoticeCentreDialogFragment")
        }
    }

    override fun onNavigate(navController: NavController?) {
        this.navController = navController
    }

    override fun openSsoUrl(email: String, activity: Activity) {
        // The activity is started from the stored context, and the activity argument is not used.
        LoginOrRegisterActivity.startWithEmail(
            context,
            email,
            LoginOrRegisterActivity.forgotPasswordFlow()
        )
    }

    override fun openSsoLogin(email: String, activity: Activity) {
        ForgotPasswordActivity.start(activity, email)
    }

    override fun showSsoPrompt(
        ssoEventOrigin: SsoEventOrigin,
        fragmentManager: FragmentManager,
        listener: SsoAuthApi
    ) {
        LoginDialogFragment.newInstance(ssoEventOrigin, fragmentManager, listener)
    }

    override fun showSsoAccountChoice(
        loginCallback: UserResultCallback,
        ssoEventOrigin: SsoEventOrigin
    ) {
        this.secondaryCallback = loginCallback
        LoginOrRegisterActivity.start(
            context,
            ssoEventOrigin,
            LoginOrRegisterActivity.registerFlow()
        )
    }

    override fun showSsoRegistration(callback: UserResultCallback, ssoEventOrigin: SsoEventOrigin) {
        this.primaryCallback = callback
        LoginOrRegisterActivity.start(
            context,
            ssoEventOrigin,
            LoginOrRegisterActivity.registerFlow()
        )
    }

    override fun dismissProgress() {
        secondaryCallback = null
    }

    override fun showProviders(
        values: Map<String, FieldValue>,
        registerProcess: FieldValueSubmitter,
        callback: UserFetchCallback,
    ) {
        // The result is passed to ssoRepository.handleSsoResult together with the caller's
        // callback rather than given to the callback directly.
        registerProcess.submit(values, object : UserFetchCallback {
            override fun onResult(userInfo: Result2<UserInfo, Throwable>) {
                ssoRepository.handleSsoResult(callback, userInfo)
            }
        })
    }


    override fun showSsoError(result: Result2<UserInfo, Throwable>, ssoEventOrigin: SsoEventOrigin) {
        notifyErrorCallbacks(result, ssoEventOrigin)
    }

    /**
     * The SSO event is emitted before any callback runs. The caller's callback is notified first,
     * then registerCallback, primaryCallback and secondaryCallback in that order. Each stored one
     * is cleared after its call.
     */
    private fun notifyCallbacks(
        callback: UserResultCallback,
        result: Result2<UserInfo, Throwable>,
        ssoEventOrigin: SsoEventOrigin
    ) {
        ssoRepository.emitSsoEvent(result, ssoEventOrigin)
        callback.onResult(result)
        registerCallback?.let {
            it.onResult(result)
            showLoginSuccess()
        }
        primaryCallback?.let {
            it.onResult(result)
            clearPrimaryCallback()
        }
        secondaryCallback?.let {
            it.onResult(result)
            dismissProgress()
        }
    }

    /**
     * Only primaryCallback and registerCallback are notified and cleared here. secondaryCallback
     * keeps its value.
     */
    private fun notifyErrorCallbacks(result: Result2<UserInfo, Throwable>, ssoEventOrigin: SsoEventOrigin) {
        ssoRepository.emitSsoEvent(result, ssoEventOrigin)
        primaryCallback?.let {
            it.onResult(result)
            clearPrimaryCallback()
        }
        registerCallback?.let {
            it.onResult(result)
            showLoginSuccess()
        }
    }

    private fun clearPrimaryCallback() {
        primaryCallback = null
    }

    fun clearUserInfoCallback() {
        userInfoCallback = null
    }

}
