/*
 * Carries out the single-topic screen's work off and on the main context: a LoadTopic action reads
 * the topic by key on ioContext and reports it back as a TopicLoaded state change on mainContext.
 * Intents toggle the topic's selection, switch on all topics and the setting, or record shortcut
 * analytics. State changes go through s and one-shot effects through w, and both are switched back
 * to mainContext after background work. A failed read or write is passed to a_2.a.d, then becomes
 * a LoadFailed effect or a reverted state.
 */
package com.jaltevio.topic.ui.single

import analytics.ShortcutTracker
import analytics.TopicAnalyticsRepository
import app.auth4.AuthService
import events.AppEvent
import events.Event
import events.EventBus
import j1.f_2
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.k0_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import mo.a_2
import data.repository.RefreshableSetting
import data.repository.TopicRepository

internal class SingleTopicExecutor(
    private val configRepository: RefreshableSetting,
    private val topicRepository: TopicRepository,
    private val ssoRepository: AuthService,
    private val shortcutsAnalyticsRepository: ShortcutTracker,
    private val topicAnalyticsRepository: TopicAnalyticsRepository,
    val mainContext: k0_2,
    private val ioContext: k0_2,
) : f_2<SingleTopicContract.Intent2, SingleTopicAction, SingleTopicContract.State, SingleTopicStateChange, SingleTopicContract.Effect>(mainContext) {

    /**
     * Only LoadTopic does anything here; every other action is ignored.
     */
    override fun t(
        action: SingleTopicAction,
        getState: () -> SingleTopicContract.State
    ) {
        when (action) {
            is SingleTopicAction.LoadTopic -> {
                // A topic the app does not know yet (a link followed on a fresh install) is read
                // again once the config sync its failed read asks for has stored it.
                v().launch(start = CoroutineStart.UNDISPATCHED) {
                    EventBus.events.filterIsInstance<AppEvent.ConfigLoaded>().first()
                    // A second read happens only if the state still has no topic, so a first load
                    // that already succeeded is not repeated.
                    if (getState().topic == null) loadTopic(getState().topicKey)
                }
                loadTopic(getState().topicKey)
            }
            else -> Unit
        }
    }

    private fun loadTopic(topicKey: String) {
        v().launch(ioContext) {
            val topic = try {
                topicRepository
                    .observeTopic(topicKey)
                    .await()
            } catch (e: Throwable) {
                a_2.a.d(e)
                // On a failed read, all topics are marked selected and the setting is enabled
                // before LoadFailed is sent, and the method returns without a state change.
                setTopicsEnabled()
                withContext(mainContext) {
                    w(SingleTopicContract.Effect.LoadFailed)
                }
                return@launch
            }
            topicAnalyticsRepository.trackTopicOpened(topic.key, topic.name)
            withContext(mainContext) {
                s(
                    SingleTopicStateChange.TopicLoaded(
                        topic = topic
                    )
                )
            }
        }
        // This runs right after the launch, without waiting for the read, and marks the key as not
        // selected.
        topicRepository.setTopicSelectedAndNotify(topicKey, false)
    }

    /**
     * Intents are read against the current state; the toggle and shortcut paths depend on what
     * getState returns at that moment.
     */
    override fun u(
        intent: SingleTopicContract.Intent2,
        getState: () -> SingleTopicContract.State
    ) {
        when (intent) {
            SingleTopicContract.Intent2.ToggleTopicIntent -> onOptionAddRemoveTopic(getState())
            SingleTopicContract.Intent2.EnableSyncIntent -> setTopicsEnabled()
            is SingleTopicContract.Intent2.TrackShortcuts -> trackShortcut(
                intent.shortcutEvent,
                topicKey = getState().topicKey
            )
        }
    }

    private fun onOptionAddRemoveTopic(state: SingleTopicContract.State) {
        if (ssoRepository.isLoggedIn()) {
            // The toggle needs a loaded topic; if it runs before TopicLoaded has arrived, the null
            // check throws.
            val topic = state.topic!!
            val newSelectedState = !topic.isSelected
            val updatedTopic = topic.copy(isSelected = newSelectedState)
            v().launch(ioContext) {
                try {
                    topicRepository.setTopicSelected(updatedTopic.key, newSelectedState).await()
                } catch (e: Throwable) {
                    a_2.a.d(e)
                    withContext(mainContext) {
                        // A failed write restores the topic as it was before the toggle, undoing
                        // the optimistic update below.
                        s(SingleTopicStateChange.TopicUpdated(topic = topic))
                    }
                    return@launch
                }
                withContext(mainContext) {
                    // TopicsChanged is posted only after the write succeeds, and always from
                    // mainContext.
                    EventBus.post(
                        Event.TopicsChanged(
                            Event.Origin.SINGLE_TOPIC
                        )
                    )
                }
            }
            // The state is updated at once: a selected topic shows as unselected right away, and
            // reverts to selected if the write later fails.
            s(SingleTopicStateChange.TopicUpdated(topic = updatedTopic))
        } else {
            // Signed-out users get only the NotSignedIn effect; the state and the repository are
            // left untouched.
            w(SingleTopicContract.Effect.NotSignedIn)
        }
    }

    private fun setTopicsEnabled() {
        topicRepository.setAllSelected(true)
        configRepository.setEnabled(true)
    }

    private fun trackShortcut(
        event: SingleTopicContract.ShortcutEvent,
        topicKey: String,
    ) {
        // TOPIC_OPENED is the only event, so any other value would be silently dropped here.
        if (event == SingleTopicContract.ShortcutEvent.TOPIC_OPENED) {
            shortcutsAnalyticsRepository.trackTopicShortcutOpened(topicKey)
        }
    }
}
