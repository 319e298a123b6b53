/*
 * Models sign-in events as a sealed hierarchy, each carrying the user info. Only LoggedIn takes an
 * origin; the other events default to NotSet. SsoEventOrigin is parcelable, so an origin can be
 * passed in a bundle, and the feature origins carry the Trigger that started the login. The
 * companion's factories return the base type, so callers never name the subclasses.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcelable
import app.auth.model.UserInfo
import kotlinx.parcelize.Parcelize

/**
 * What happened to the signed-in user. [origin] is the screen that asked for the login; events
 * not started from a screen carry [SsoEventOrigin.NotSet].
 */
sealed class SsoEvent(val userInfo: UserInfo?, val origin: SsoEventOrigin = SsoEventOrigin.NotSet) {

    class LoggedIn(userInfo: UserInfo, origin: SsoEventOrigin) : SsoEvent(userInfo, origin)
    /**
     * LoggedOut is the only event whose userInfo can be null.
     */
    class LoggedOut(userInfo: UserInfo?) : SsoEvent(userInfo)
    class Registered(userInfo: UserInfo) : SsoEvent(userInfo)
    class AccountVerified(userInfo: UserInfo) : SsoEvent(userInfo)
    class UserLoaded(userInfo: UserInfo) : SsoEvent(userInfo)
    class UserUpdated(userInfo: UserInfo) : SsoEvent(userInfo)

    enum class Trigger { Teaser, Article, List, Screen }

    sealed class SsoEventOrigin : Parcelable {
        @Parcelize object NotSet : SsoEventOrigin()
        @Parcelize object Notifications : SsoEventOrigin()
        @Parcelize object Comments : SsoEventOrigin()
        @Parcelize object MyAccount : SsoEventOrigin()
        @Parcelize object Puzzle : SsoEventOrigin()
        @Parcelize object WelveRix : SsoEventOrigin()
        /**
         * Bookmarks, Topics and Authors are data classes, so two origins with the same trigger
         * compare equal; the other origins are singletons.
         */
        @Parcelize data class Bookmarks(val trigger: Trigger) : SsoEventOrigin()
        @Parcelize data class Topics(val trigger: Trigger) : SsoEventOrigin()
        @Parcelize data class Authors(val trigger: Trigger) : SsoEventOrigin()
    }

    companion object {
        fun loggedIn(userInfo: UserInfo, origin: SsoEventOrigin): SsoEvent = LoggedIn(userInfo, origin)
        fun loggedOut(userInfo: UserInfo?): SsoEvent = LoggedOut(userInfo)
        /** Sent when a registration finished with a user. */
        fun signedIn(userInfo: UserInfo): SsoEvent = Registered(userInfo)
        fun accountVerified(userInfo: UserInfo): SsoEvent = AccountVerified(userInfo)
        fun userLoaded(userInfo: UserInfo): SsoEvent = UserLoaded(userInfo)
        fun userUpdated(userInfo: UserInfo): SsoEvent = UserUpdated(userInfo)
    }
}
