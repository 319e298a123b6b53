/*
 * Reports the outcome of each sign-in, registration and password-reset attempt. A success comes
 * with the user and provider, a failure with its error type. It also covers identifying the user
 * and two events that take no arguments.
 */
package tracking

import app.auth.model.AuthExceptionType
import app.auth.model.SocialProvider
import app.auth.model.UserInfo

/**
 * Login, registration and password reset events (implemented by app.analytics2.SsoTracker).
 */
interface AuthAnalytics {
    /**
     * Each of the three values may be null.
     */
    fun identifyUser(ssoUserId: String?, email: String?, displayName: String?)
    fun onSsoResetError(exceptionType: AuthExceptionType)
    fun onSsoRegisterSuccess(userInfo: UserInfo, accountType: SocialProvider)
    fun onSsoSignInSuccess(userInfo: UserInfo, accountType: SocialProvider)
    fun onSsoRegisterError(exceptionType: AuthExceptionType)
    fun onSsoSignInError(exceptionType: AuthExceptionType)
    fun onSsoLoginRegLogin()
    fun onSsoResetSuccess()
}
