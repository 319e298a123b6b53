/*
 * Turns account-screen intents and actions into results and effects for its store. Init and every
 * login update build an AccountState from app info, the sync status of notificationsRepository and
 * the dev mode setting. A Refresh action starts watching the signed-in user on ioContext and
 * collecting the dev mode flow. Most screen intents send their effect at once, then launch an
 * analytics call on ioContext through runAsync. The effect therefore goes out before the tracking
 * work starts. One devModeSettings instance, created from appInfo.isDebug, is shared by every dev
 * mode read, write and observer.
 */
package com.jaltevio.myaccount.ui.myaccount

import app.info.AppInfo
import config.SyncController
import flows.asResultFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.auth.model.UserInfo
import mvi.StoreExecutor
import result.Result2
import result.getOrNull
import app.auth4.AuthService
import analytics.SettingsTracker

/**
 * mainContext goes to the base executor, while ioContext is used only by flowOn in
 * checkLoggedInStatus and by runAsync.
 */
internal class MyAccountExecutor(
    private val ssoRepository: AuthService,
    private val appInfo: AppInfo,
    private val notificationsRepository: SyncController,
    private val analytics: SettingsTracker,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : StoreExecutor<MyAccountStore.Intent, MyAccountAction, MyAccountStore.State, MyAccountResult, MyAccountStore.Effect>(mainContext) {

    /**
     * Built once per executor, so isDevModeOn, enabledFlow and onVersionClicked all work on the
     * same settings object.
     */
    private val devModeSettings = DevModeSettings(appInfo.isDebug)

    override fun executeIntent(
        intent: MyAccountStore.Intent,
        getState: () -> MyAccountStore.State
    ) {
        when (intent) {
            is MyAccountStore.Intent.Init -> {
                // Both values are read synchronously, so the first Show result reflects the sync
                // and dev mode state at the moment Init arrives.
                val hasNotifications = hasNotificationsOn()
                val isDevModeOn = isDevModeOn()
                dispatch(
                    MyAccountResult.Show(
                        AccountState(
                            appInfo = appInfo,
                            hasNotifications = hasNotifications,
                            isDevModeOn = isDevModeOn
                        )
                    )
                )
            }

            is MyAccountStore.Intent.OpenDevOptions -> {
                // The effect is sent first, and the tracking is only launched afterwards, so the
                // analytics call cannot hold up the effect.
                sendEffect(MyAccountStore.Effect.Loading)
                openDevOptions()
            }

            is MyAccountStore.Intent.Verify -> {
                // Verify is only valid while the state is Show and its authState is UnVerified;
                // any other state fails one of these casts.
                val castState = getState() as MyAccountStore.State.Show
                val uid = (castState.authState as MyAccountStore.State.AuthState.UnVerified).user.uid

                sendEffect(MyAccountStore.Effect.VerifyAccount(uid))
                showVerify()
            }

            is MyAccountStore.Intent.OpenFeedback -> {
                sendEffect(MyAccountStore.Effect.OpenFeedback)
                openFeedback()
            }

            is MyAccountStore.Intent.OpenProfile -> {
                sendEffect(MyAccountStore.Effect.OpenProfile)
                openProfile()
            }

            is MyAccountStore.Intent.OpenSettings -> {
                sendEffect(MyAccountStore.Effect.OpenSettings)
                openSettings()
            }

            is MyAccountStore.Intent.OpenHelp -> {
                sendEffect(MyAccountStore.Effect.OpenHelp)
                openHelp()
            }

            is MyAccountStore.Intent.OpenLinks -> {
                sendEffect(MyAccountStore.Effect.OpenLinks)
                openLinks()
            }

            is MyAccountStore.Intent.OpenDocs -> {
                sendEffect(MyAccountStore.Effect.OpenDocs)
                openDocs()
            }

            is MyAccountStore.Intent.OpenSupport -> {
                sendEffect(MyAccountStore.Effect.OpenSupport)
                openSupport()
            }

            is MyAccountStore.Intent.OpenWebContent -> {
                sendEffect(MyAccountStore.Effect.OpenWebContent)
                openWebContent()
            }

            is MyAccountStore.Intent.OpenAbout -> {
                sendEffect(MyAccountStore.Effect.OpenAbout)
                openAbout()
            }

            is MyAccountStore.Intent.OpenLegal -> {
                sendEffect(MyAccountStore.Effect.OpenLinks)
                openLinks()
            }

            is MyAccountStore.Intent.VersionClicked -> {
                onVersionClicked()
            }

            is MyAccountStore.Intent.ShowBaseUrl -> {
                val showState = getState() as MyAccountStore.State.Show
                // This mutates the current Show state directly instead of dispatching a result.
                showState.emitBaseUrl(MyAccountStore.State.BaseUrlState.Shown(appInfo.baseUrl))
            }

            is MyAccountStore.Intent.SetDevMode -> {
                // Enabling without permission asks the user for it first
                if (intent.enabled && !notificationsRepository.isReady()) {
                    // The permission effect goes out only when enabling while the controller is
                    // not ready, but the write below still runs in both cases.
                    sendEffect(MyAccountStore.Effect.RequestPermission)
                }
                // The write is launched on ioContext, while the state below is updated immediately
                // without waiting for it.
                setDevMode(intent.enabled)
                val showState = getState() as MyAccountStore.State.Show
                showState.setDevModeState(intent.enabled)
            }

            is MyAccountStore.Intent.ToggleNotifications -> {
                // This is the inverse of the current sync flag: if isSyncing is true, toggled is
                // false, setSyncEnabled(false) is launched, and NotificationsToggled(false) is
                // sent before that write finishes.
                val toggled = !hasNotificationsOn()
                setDevMode(toggled)
                sendEffect(MyAccountStore.Effect.NotificationsToggled(toggled))
            }

            MyAccountStore.Intent.Logout -> {
                ssoRepository.logout()
            }
        }
    }

    override fun executeAction(
        action: MyAccountAction,
        getState: () -> MyAccountStore.State
    ) {
        // Only Refresh does anything; any other action is ignored.
        if (action is MyAccountAction.Refresh) {
            checkLoggedInStatus()
            bindDevModeObserver()
        }
    }

    private fun checkLoggedInStatus() {
        // flowOn moves only the upstream observeUser work to ioContext; onEach, catch and dispatch
        // run in the context of scope.
        getLoginStatusFlow()
            .flowOn(ioContext)
            .onEach { result ->
                result.getOrNull()?.run {
                    // Deleted is checked first, so a user that is both deleted and verified
                    // produces Deleted, not LoggedIn.
                    if (isDeleted) {
                        dispatch(
                            MyAccountResult.Deleted(
                                AccountState(
                                    appInfo = appInfo,
                                    hasNotifications = hasNotificationsOn(),
                                    isDevModeOn = isDevModeOn(),
                                    isDeleted = true
                                )
                            )
                        )
                    } else if (isVerified) {
                        dispatch(
                            MyAccountResult.LoggedIn(
                                this,
                                AccountState(
                                    appInfo = appInfo,
                                    hasNotifications = hasNotificationsOn(),
                                    isDevModeOn = isDevModeOn()
                                )
                            )
                        )
                    } else {
                        dispatch(
                            MyAccountResult.Unverified(
                                this,
                                AccountState(
                                    appInfo = appInfo,
                                    hasNotifications = hasNotificationsOn(),
                                    isDevModeOn = isDevModeOn()
                                )
                            )
                        )
                    }
                } ?: dispatch(
                    MyAccountResult.Show(
                        AccountState(
                            appInfo = appInfo,
                            hasNotifications = hasNotificationsOn(),
                            isDevModeOn = isDevModeOn()
                        )
                    )
                )
            }
            .catch {
                // An exception from upstream or from onEach ends this collection after dispatching
                // Show, so no later user updates arrive until the next Refresh.
                dispatch(
                    MyAccountResult.Show(
                        AccountState(
                            appInfo = appInfo,
                            hasNotifications = hasNotificationsOn(),
                            isDevModeOn = isDevModeOn()
                        )
                    )
                )
            }
            .launchIn(scope)
    }

    private fun bindDevModeObserver() {
        scope.launch {
            // Only true emissions send an effect; turning dev mode off sends nothing.
            devModeSettings.enabledFlow().collect { isDevMode ->
                if (isDevMode) {
                    sendEffect(MyAccountStore.Effect.DevModeEnabled(appInfo.baseUrl))
                }
            }
        }
    }

    /**
     * This is fire-and-forget: the caller returns before block runs on ioContext inside scope.
     */
    private fun runAsync(block: () -> Unit) {
        scope.launch(ioContext) {
            block()
        }
    }

    /**
     * Emits Result2 values, which checkLoggedInStatus reads through getOrNull.
     */
    private fun getLoginStatusFlow(): Flow<Result2<UserInfo, Throwable>> =
        asResultFlow(ssoRepository.observeUser())

    private fun hasNotificationsOn() = notificationsRepository.isSyncing()

    private fun isDevModeOn() = devModeSettings.isEnabled()

    private fun logoutUser() {
        ssoRepository.logout()
    }

    private fun onVersionClicked() {
        scope.launch {
            devModeSettings.onVersionClicked()
        }
    }

    /**
     * Both SetDevMode and ToggleNotifications come through here, and each call writes the sync
     * flag and then records the dev mode analytics event, in that order, on one coroutine.
     */
    private fun setDevMode(toggled: Boolean) {
        runAsync {
            notificationsRepository.setSyncEnabled(toggled)
            analytics.trackDevModeChanged()
        }
    }

    private fun openDevOptions() {
        runAsync {
            analytics.trackDevOptionsOpened()
        }
    }

    private fun openFeedback() {
        runAsync {
            analytics.trackFeedbackOpened()
        }
    }

    private fun openProfile() {
        runAsync {
            analytics.trackProfile()
        }
    }

    private fun openSettings() {
        runAsync {
            analytics.trackSettings()
        }
    }

    private fun openHelp() {
        runAsync {
            analytics.trackHelp()
        }
    }

    private fun showVerify() {
        runAsync {
            analytics.trackVerify()
        }
    }

    private fun openLinks() {
        runAsync {
            analytics.trackLinks()
        }
    }

    private fun openDocs() {
        runAsync {
            analytics.trackDocs()
        }
    }

    private fun openSupport() {
        runAsync {
            analytics.trackSupport()
        }
    }

    private fun openWebContent() {
        runAsync {
            analytics.trackWebContent()
        }
    }

    private fun openAbout() {
        runAsync {
            analytics.trackAbout()
        }
    }
}
