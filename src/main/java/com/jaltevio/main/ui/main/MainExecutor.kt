/*
 * Runs the main screen's store logic. t turns MainAction.ViewAppeared into analytics tracking plus
 * a bootstrap that validates SSO on ioContext and then, back on mainContext, emits one Bootstrap
 * effect with network, tutorial and notification flags. u routes intents: Bootstrap enables the
 * topic and config repositories, Resume tracks topic opening, and TrackShortcuts maps each
 * ShortcutEvent to its tracker call. The only state read is isMiniPlayerDisplayed, which is passed
 * unchanged into the effect.
 */
package com.jaltevio.main.ui.main

import analytics.AnalyticsRepository
import analytics.ShortcutTracker
import analytics.TopicAnalyticsRepository
import app.auth4.AuthService
import app.config2.FlavorConfig
import coroutines.runInScope
import j1.f_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.Logger
import app.network.NetworkChecker
import prefs.UserPrefManager
import data.repository.RefreshableSetting
import data.repository.TopicRepository

class MainExecutor(private val mainScreenAnalyticsRepository: AnalyticsRepository,
                   private val topicAnalyticsRepository: TopicAnalyticsRepository,
                   private val networkChecker: NetworkChecker,
                   private val ssoRepository: AuthService,
                   private val configRepository: RefreshableSetting,
                   private val topicRepository: TopicRepository,
                   private val userPrefManager: UserPrefManager,
                   private val shortcutsAnalyticsRepository: ShortcutTracker,
                   private val flavorConfig: FlavorConfig,
                   val mainContext: CoroutineDispatcher,
                   private val ioContext: CoroutineDispatcher) : f_2<MainContract.Intent, MainAction, MainContract.State, LoginEmailEvent, MainContract.Effect>(
        mainContext) {

    /**
     * Reads the state once, when ViewAppeared arrives, and passes the flag on by value.
     */
    override fun t(action: MainAction, getState: () -> MainContract.State) {
        when (action) {
            is MainAction.ViewAppeared -> handleViewAppeared(getState().isMiniPlayerDisplayed)
        }
    }

    override fun u(intent: MainContract.Intent, getState: () -> MainContract.State) {
        when (intent) {
            MainContract.Intent.Bootstrap -> activateRepositories()
            MainContract.Intent.Resume -> onTopicsOpened()
            is MainContract.Intent.TrackShortcuts -> trackShortcut(intent.shortcutEvent)
        }
    }

    private fun handleViewAppeared(isMiniPlayerDisplayed: Boolean) {
        trackMainMirrorLaunched()
        runInScope(v(), mainContext, ioContext) {
            bootstrapView(isMiniPlayerDisplayed)
        }
    }

    /**
     * Launches its own coroutine on ioContext, so it returns at once; the effect is built only
     * after validate() completes or throws.
     */
    private fun bootstrapView(isMiniPlayerDisplayed: Boolean) {
        Logger.debug("bootstrapView")
        v().launch(ioContext) {
            // A failed SSO validation is only logged; bootstrapping continues
            try {
                ssoRepository.validate().await()
            } catch (exception: Throwable) {
                Logger.error(exception)
            }
            // Switches to mainContext before building the effect, so the preference reads and the
            // tutorial flag update inside it also run there.
            withContext(mainContext) {
                w(
                    MainContract.Effect.Bootstrap(
                        isMiniPlayerDisplayed,
                        flavorConfig.isDebug,
                        networkChecker.isNetworkAvailable(),
                        consumeOpenTutorial(),
                        userPrefManager.shouldRequestNotifications(),
                    )
                )
            }
        }
    }

    private fun activateRepositories() {
        topicRepository.setAllSelected(true)
        configRepository.setEnabled(true)
    }

    /**
     * With analytics enabled and isTutorialShown false, marks the tutorial shown and returns true;
     * a later call that sees isTutorialShown true returns false, as does any call with analytics
     * disabled.
     */
    private fun consumeOpenTutorial(): Boolean {
        val isTutorialShown = userPrefManager.isTutorialShown()
        return if (flavorConfig.isAnalyticsEnabled && !isTutorialShown) {
            userPrefManager.markTutorialShown()
            true
        } else false
    }

    private fun trackMainMirrorLaunched() {
        Logger.debug("trackMainMirrorLaunched")
        // Fire-and-forget on ioContext and not joined with bootstrapView, so this tracking call
        // can finish before or after the Bootstrap effect.
        v().launch(ioContext) {
            mainScreenAnalyticsRepository.trackMainMenuOpen()
        }
    }

    private fun trackShortcut(shortcutEvent: MainContract.ShortcutEvent) {
        when (shortcutEvent) {
            MainContract.ShortcutEvent.MY_NEWS_OPENED -> shortcutsAnalyticsRepository.trackMyNewsShortcutOpened()
            MainContract.ShortcutEvent.DISCOVER_OPENED -> shortcutsAnalyticsRepository.trackDiscoverShortcutOpened()
            MainContract.ShortcutEvent.BOOKMARKS_OPENED -> shortcutsAnalyticsRepository.trackBookmarksShortcutOpened()
        }
    }

    fun onTopicsOpened() {
        topicAnalyticsRepository.trackTopicsOpened()
    }
}
