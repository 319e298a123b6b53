/*
 * Declares the single-topic screen's intents, state and one-shot effects, bound together as the
 * three type arguments of d_2; the state keeps the topic key and the loaded topic, which stays
 * null until a load succeeds.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.domain.model.Topic
import g1.d_2

interface SingleTopicContract :
  d_2<SingleTopicContract.Intent2, SingleTopicContract.State, SingleTopicContract.Effect> {

  sealed class Intent2 {
    object ToggleTopicIntent : Intent2()
    object EnableSyncIntent : Intent2()
    data class TrackShortcuts(val shortcutEvent: ShortcutEvent) : Intent2()
  }

  data class State(val topicKey: String, val topic: Topic? = null)

  sealed class Effect {
    object NotSignedIn : Effect()
    object LoadFailed: Effect()
  }

  enum class ShortcutEvent {
    TOPIC_OPENED
  }
}
