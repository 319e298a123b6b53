/*
 * Reports sign-in, registration and reset outcomes to Firebase, and ties the current user's
 * identity to Firebase, Chartbeat and Crashlytics. Success callbacks start identifyUser and then
 * log their event on the calling thread. identifyUser does its work on the background scheduler
 * once the installation id arrives, so the event is not guaranteed to be logged after the identity
 * is set. Error callbacks log the exception type's enum name.
 */
package app.analytics2

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import app.analytics.ChartbeatTracker
import tracking.AuthAnalytics
import app.auth.model.AuthExceptionType
import app.auth.model.SocialProvider
import app.auth.model.UserInfo
import app.auth.model.displayName
import errors.TrackerExceptionHandler
import logging.Logger
import params.EventParams
import scheduling.SchedulerProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable

class SsoTracker(
        private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        private val chartbeatManager: ChartbeatTracker,
        private val uniqueInstallationIdObservable: Observable<String>): AuthAnalytics {
    /**
     * Uses the SSO id when it is non-empty and marks the user authenticated; otherwise it falls
     * back to the installation id, so a null ssoUserId with installation id abc gives
     * setUserLogin(abc, false). Each call subscribes again, and errors go to
     * TrackerExceptionHandler.
     */
    @SuppressLint("CheckResult")
    override fun identifyUser(ssoUserId: String?, email: String?, displayName: String?) {
        uniqueInstallationIdObservable.subscribeOn(SchedulerProvider.background())
                .subscribe({ userId: String ->
                    Logger.log("TrackerSso obtained userId: %s", userId)
                    val authenticated = !TextUtils.isEmpty(ssoUserId)
                    val authProxy = if (authenticated) ssoUserId else userId

                    firebaseAnalyticsRepository.setUserLogin(authProxy, authenticated)
                    chartbeatManager.trackUserAuthentication(authenticated)

                    // authProxy is non-null on both paths, since the SSO branch requires a
                    // non-empty id and the installation id is a non-null String.
                    FirebaseCrashlytics.getInstance().setUserId(authProxy!!)
                }, { e: Throwable? -> TrackerExceptionHandler.handle(e!!) })
    }

    override fun onSsoResetError(exceptionType: AuthExceptionType) {
        firebaseAnalyticsRepository.logEvent("apps_sso_reset_error", EventParams()
                .put("error_type", exceptionType.name)
                .build()
        )
    }

    override fun onSsoRegisterSuccess(userInfo: UserInfo, accountType: SocialProvider) {
        identifyUser(userInfo.uid, userInfo.email, userInfo.displayName)
        firebaseAnalyticsRepository.logEvent("apps_sso_register_success", EventParams()
                .put("social_account", providerNameOf(accountType))
                .build()
        )
    }

    override fun onSsoSignInSuccess(userInfo: UserInfo, accountType: SocialProvider) {
        identifyUser(userInfo.uid, userInfo.email, userInfo.displayName)
        firebaseAnalyticsRepository.logEvent("apps_sso_sign_in_success", EventParams()
                .put("social_account", providerNameOf(accountType))
                .build()
        )
    }

    override fun onSsoRegisterError(exceptionType: AuthExceptionType) {
        firebaseAnalyticsRepository.logEvent("apps_sso_register_error", EventParams()
                .put("error_type", exceptionType.name)
                .build()
        )
    }

    override fun onSsoSignInError(exceptionType: AuthExceptionType) {
        firebaseAnalyticsRepository.logEvent("apps_sso_sign_in_error", EventParams()
                .put("error_type", exceptionType.name)
                .build()
        )
    }

    override fun onSsoLoginRegLogin() {
        firebaseAnalyticsRepository.logEvent("apps_sso_login_reg_login", Bundle.EMPTY)
    }

    override fun onSsoResetSuccess() {
        firebaseAnalyticsRepository.logEvent("apps_sso_reset_success", Bundle.EMPTY)
    }

    companion object {
        /**
         * Maps each known provider to its analytics label. Any other provider throws
         * IllegalArgumentException, which in the success callbacks happens after identifyUser has
         * already been started and before the event is logged.
         */
        private fun providerNameOf(accountType: SocialProvider): String = when (accountType) {
            SocialProvider.EmailProvider -> "email"
            SocialProvider.GoogleProvider -> "gmail"
            SocialProvider.FacebookProvider -> "facebook"
            SocialProvider.TwitterProvider -> "twitter"
            SocialProvider.AppleProvider -> "apple"
            else -> throw IllegalArgumentException("Unknown account: $accountType")
        }
    }
}
