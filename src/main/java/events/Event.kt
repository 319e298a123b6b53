package events

/** Events posted on [EventBus] from the topic screens. */
sealed class Event {
    data class TopicsChanged(val origin: Origin) : Event()

    enum class Origin { SINGLE_TOPIC }
}
