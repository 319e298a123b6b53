/*
 * Defines the my account screen's MVIKotlin store and its reducer. The store starts in Initial,
 * and the bootstrapper sends one Refresh action to the executor. The executor answers with
 * MyAccountResult messages, and the reducer turns each one into a new Loaded state. Effects are
 * the labels the executor publishes, which the view model turns into navigation or fragment side
 * effects. Show owns two mutable flows, so the base URL and the switch value can change without a
 * new state object.
 */
package com.jaltevio.myaccount.ui.myaccount

import app.auth.model.UserInfo
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface MyAccountStore : Store<MyAccountStore.Intent, MyAccountStore.State, MyAccountStore.Effect> {

    /**
     * Intents from the view model, each mapped there from one screen event.
     */
    sealed class Intent {
        object Init : Intent()
        object OpenDevOptions : Intent()
        object Verify : Intent()
        object OpenFeedback : Intent()
        object OpenProfile : Intent()
        object OpenSettings : Intent()
        object OpenHelp : Intent()
        object OpenLinks : Intent()
        object OpenDocs : Intent()
        object OpenSupport : Intent()
        object OpenWebContent : Intent()
        object OpenAbout : Intent()
        object OpenLegal : Intent()
        object VersionClicked : Intent()
        object ShowBaseUrl : Intent()
        data class SetDevMode(val enabled: Boolean) : Intent()
        object ToggleNotifications : Intent()
        object Logout : Intent()
    }

    sealed class State {
        object Initial : State()

        /** The screen shown; the base URL and the dev mode switch can change while it shows. */
        open class Show(val authState: AuthState) : State() {
            /**
             * Each Show instance has its own flows, so every new Loaded state from the reducer
             * starts again with the base URL Hidden.
             */
            private val baseUrl = MutableStateFlow<BaseUrlState>(BaseUrlState.Hidden)
            private val devModeOn = MutableStateFlow(false)

            val baseUrlState: StateFlow<BaseUrlState> = baseUrl
            val devModeState: StateFlow<Boolean> = devModeOn

            fun emitBaseUrl(state: BaseUrlState) {
                baseUrl.value = state
            }

            fun setDevModeState(enabled: Boolean) {
                devModeOn.value = enabled
            }
        }

        /**
         * Built only by the reducer, which passes the account's notifications value as isChecked
         * and the version name as title.
         */
        class Loaded(
            val ssoState: SsoState,
            isChecked: Boolean,
            val title: String,
            val devMode: DevMode
        ) : Show(ssoState.authState()) {
            /**
             * Here isChecked refers to the constructor parameter, not the property below, so the
             * flow starts at the reducer's value.
             */
            init {
                setDevModeState(isChecked)
            }

            /** The notifications switch as shown: the account's setting, then each change saved (SetDevMode). */
            val isChecked: Boolean get() = devModeState.value
        }

        sealed class AuthState {
            data class LoggedIn(val user: UserInfo) : AuthState()
            data class UnVerified(val user: UserInfo) : AuthState()
            object LoggedOut : AuthState()
            object Deleted : AuthState()
        }

        sealed class SsoState {
            data class LoggedIn(val userInfo: UserInfo) : SsoState()
            object NotLoggedIn : SsoState()
            data class NotVerified(val userInfo: UserInfo) : SsoState()
            object Deleted : SsoState()

            /**
             * Maps each sign-in variant to its auth state and carries the user over where there is
             * one.
             */
            fun authState(): AuthState = when (this) {
                is LoggedIn -> AuthState.LoggedIn(userInfo)
                is NotVerified -> AuthState.UnVerified(userInfo)
                NotLoggedIn -> AuthState.LoggedOut
                Deleted -> AuthState.Deleted
            }
        }

        /**
         * Stays Hidden until emitBaseUrl sets Shown on this particular state object.
         */
        sealed class BaseUrlState {
            object Hidden : BaseUrlState()
            data class Shown(val url: String) : BaseUrlState()
        }

        /**
         * The reducer fills ShowDevMode's message with the app's base URL.
         */
        sealed class DevMode {
            data class ShowDevMode(val message: String) : DevMode()
            object HideDevMode : DevMode()
        }
    }

    /** What the executor asks of the screen. */
    sealed class Effect {
        object Loading : Effect()
        data class VerifyAccount(val uid: String) : Effect()
        object OpenFeedback : Effect()
        object OpenProfile : Effect()
        object OpenSettings : Effect()
        object OpenHelp : Effect()
        object OpenLinks : Effect()
        object OpenDocs : Effect()
        object OpenSupport : Effect()
        object OpenWebContent : Effect()
        object OpenAbout : Effect()
        object RequestPermission : Effect()
        data class NotificationsToggled(val enabled: Boolean) : Effect()
        data class DevModeEnabled(val baseUrl: String) : Effect()
    }

    /** What the screen does for an effect. */
    sealed class SideEffect {
        object NavAbout : SideEffect()
        object NavHelp : SideEffect()
        object NavContact : SideEffect()
        object NavPrivacy : SideEffect()
        object NavTerms : SideEffect()
        object ShowErrorMessage : SideEffect()
        object ShowLoading : SideEffect()
        data class ShowError(val message: String) : SideEffect()
        object SsoSignIn : SideEffect()
        object SsoPrompt : SideEffect()
        data class ShowUrl(val url: String) : SideEffect()
        data class SetChecked(val checked: Boolean) : SideEffect()
        object HideLoading : SideEffect()
        object NotificationSettings : SideEffect()
    }

    companion object {
        /**
         * The executor factory lambda returns the same executor instance every time it runs.
         */
        internal fun create(storeFactory: StoreFactory, executor: MyAccountExecutor): MyAccountStore =
            object : MyAccountStore, Store<Intent, State, Effect> by storeFactory.create(
                name = "MyAccountStore",
                initialState = State.Initial,
                bootstrapper = SimpleBootstrapper(MyAccountAction.Refresh),
                executorFactory = { executor },
                reducer = MyAccountReducer
            ) {}
    }
}

/** Each result shows the screen for its account state. */
internal object MyAccountReducer : Reducer<MyAccountStore.State, MyAccountResult> {
    /**
     * The previous state is ignored, so the new state depends only on msg. Example: LoggedIn(user,
     * AccountState(appInfo, hasNotifications = true, isDevModeOn = false)) gives
     * Loaded(SsoState.LoggedIn(user), isChecked = true, title = versionName, HideDevMode).
     */
    override fun MyAccountStore.State.reduce(msg: MyAccountResult): MyAccountStore.State {
        // Show maps to NotLoggedIn, because Show carries no user.
        val ssoState = when (msg) {
            is MyAccountResult.Show -> MyAccountStore.State.SsoState.NotLoggedIn
            is MyAccountResult.LoggedIn -> MyAccountStore.State.SsoState.LoggedIn(msg.user)
            is MyAccountResult.Unverified -> MyAccountStore.State.SsoState.NotVerified(msg.user)
            is MyAccountResult.Deleted -> MyAccountStore.State.SsoState.Deleted
        }
        val account = msg.accountState
        return MyAccountStore.State.Loaded(
            ssoState = ssoState,
            isChecked = account.hasNotifications,
            title = account.appInfo.versionName,
            devMode = if (account.isDevModeOn) MyAccountStore.State.DevMode.ShowDevMode(account.appInfo.baseUrl)
            else MyAccountStore.State.DevMode.HideDevMode
        )
    }
}
