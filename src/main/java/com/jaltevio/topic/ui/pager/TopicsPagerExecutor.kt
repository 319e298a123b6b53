/*
 * Turns pager intents and actions into effects: a loading signal, a loaded topic list with a
 * timestamp and refresh flag, open or toggle navigation, or an error. Loading work runs on
 * ioContext, and every effect from it is posted back on mainContext. Every load through getTopics
 * first fetches config and sync once if the prefs report a first launch. It then selects all
 * topics, disables the config setting and awaits the repository's topic list. Opening a topic, or
 * the first topic of an initial load, records analytics and stores its key in topicLocker.
 */
package com.jaltevio.topic.ui.pager

import analytics.TopicAnalyticsRepository
import com.jaltevio.domain.model.Topic
import config.SyncController
import data.repository.RefreshableSetting
import data.repository.TopicRepository
import executor.BaseExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import news.ui.state.ArticleRef
import prefs.UserPrefManager

class TopicsPagerExecutor(
    private val topicRepository: TopicRepository,
    private val topicAnalyticsRepository: TopicAnalyticsRepository,
    private val configRepository: RefreshableSetting,
    private val topicLocker: ArticleRef,
    private val userPrefManager: UserPrefManager,
    private val notificationsRepository: SyncController,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : BaseExecutor<
    TopicsPagerIntent,
    TopicsPagerAction,
    TopicsPagerState,
    PagerEffect,
    Any
    >(mainContext) {

    override fun handleIntent(
        intent: TopicsPagerIntent,
        getState: () -> TopicsPagerState
    ) {
        when (intent) {
            // Refreshes config before loading and stamps the result with lastUpdated 0 and
            // isRefresh true.
            TopicsPagerIntent.ScreenLoadIntent -> refreshConfigAndGetTopics()
            is TopicsPagerIntent.PinTopicIntent -> postEffect(PagerEffect.ToggleEffect(intent.topic))
            // Soft and forced refresh differ only in the isRefresh flag that reaches
            // TopicsLoadedEffect.
            TopicsPagerIntent.SoftRefreshIntent -> reloadFromState(getState, false)
            TopicsPagerIntent.ForceRefreshIntent -> reloadFromState(getState, true)
            is TopicsPagerIntent.TrackTopicIntent -> trackTopicOpenedAsync(intent.topicKey, intent.topicName)
            is TopicsPagerIntent.OpenTopicIntent -> {
                // The navigation effect is posted before tracking is launched, and tracking runs
                // in the background.
                postEffect(PagerEffect.OpenTopicEffect(intent.topic))
                trackTopicOpenedAsync(intent.topic.key, intent.topic.name)
            }
            is TopicsPagerIntent.RefreshIntent -> reloadFromState(getState, intent.forceRefresh)
        }
    }

    override fun handleAction(
        action: TopicsPagerAction,
        getState: () -> TopicsPagerState
    ) {
        // This is the only caller passing isInitialIntent true, so only this path records the
        // first topic as opened.
        when (action){
            is TopicsPagerAction.RefreshAction -> loadTopics(isInitialIntent = true, lastUpdated = 0, isRefresh = true)
        }
    }

    private fun refreshConfigAndGetTopics() {
        postEffect(PagerEffect.LoadingEffect)
        scope.launch(ioContext) {
            try {
                configRepository.refresh().await()
                topicRepository.setAllSelected(true)
                // Passing false means a screen load never tracks the first topic.
                val topicList = getTopics(false)
                withContext(mainContext) {
                    postEffect(
                        PagerEffect.TopicsLoadedEffect(
                            topicList,
                            0,
                            true
                        )
                    )
                }
            } catch (t: Throwable) {
                // Any failure in the try block becomes an ErrorEffect, whether it comes from the
                // config refresh, selection or topic loading.
                withContext(mainContext) {
                    postEffect(PagerEffect.ErrorEffect(t))
                }
            }
        }
    }

    private fun trackTopicOpenedAsync(topicKey: String, topicName: String) {
        // The coroutine is launched on the scope's own context and switches to ioContext only for
        // the tracking call.
        scope.launch {
            withContext(ioContext) {
                markTopicOpened(topicKey, topicName)
            }
        }
    }

    private fun reloadFromState(
        getState: () -> TopicsPagerState,
        isRefresh: Boolean
    ) {
        // Any state other than LoadedState, such as the one before the first load, yields 0.
        val lastUpdated: Long = when (val currentState = getState()) {
            is TopicsPagerState.LoadedState -> currentState.lastUpdated
            else -> 0
        }

        loadTopics(false, lastUpdated, isRefresh)
    }

    private fun loadTopics(isInitialIntent: Boolean, lastUpdated: Long, isRefresh: Boolean) {
        scope.launch(ioContext) {
            // Only a failure to load the topics is reported as an error effect
            val topicList = try {
                getTopics(isInitialIntent)
            } catch (t: Throwable) {
                withContext(mainContext) {
                    postEffect(PagerEffect.ErrorEffect(t))
                }
                // Returning here means no TopicsLoadedEffect follows an error.
                return@launch
            }
            withContext(mainContext) {
                postEffect(
                    PagerEffect.TopicsLoadedEffect(
                        topicList,
                        lastUpdated,
                        isRefresh
                    )
                )
            }
        }
    }

    private suspend fun getTopics(isInitialIntent: Boolean): List<Topic> {
        getConfigOnFirstLaunch()
        refreshConfigs()
        val topicList = topicRepository.observeTopics().await()
        trackFirstTopic(isInitialIntent, topicList)
        return topicList
    }

    private fun refreshConfigs() {
        topicRepository.setAllSelected()
        configRepository.setEnabled(false)
    }

    private fun trackFirstTopic(isInitialIntent: Boolean, topicList: List<Topic>) {
        // An empty list, or a load that is not initial, records nothing.
        if (isInitialIntent && topicList.isNotEmpty()) {
            val firstTopic = topicList[0]
            markTopicOpened(firstTopic.key, firstTopic.name)
        }
    }

    private suspend fun getConfigOnFirstLaunch() {
        // The first-launch flag is cleared only after both awaits succeed. If either one throws,
        // the next load runs this fetch again.
        if (!userPrefManager.isFirstLaunch()) {
            return
        }

        configRepository.refresh().await()
        // A null sync task is skipped, so there is nothing to wait for.
        notificationsRepository.getSyncTask()?.await()

        userPrefManager.markFirstLaunchDone()
    }

    private fun markTopicOpened(topicKey: String, topicName: String) {
        topicAnalyticsRepository.trackTopicOpened(topicKey, topicName)
        // Each opened topic overwrites the key stored by the previous one.
        topicLocker.secondValue = topicKey
    }
}
