package events

/** The events posted on [EventBus] about config, topics, articles and settings. */
sealed class AppEvent {
    object ConfigLoaded : AppEvent()

    object ConfigFailed : AppEvent()

    data class TopicListChanged(val topicType: TopicType) : AppEvent()

    enum class TopicType { AUTHOR }

    data class TextSizeChanged(val textSize: Int) : AppEvent()

    /** A change of the reading settings; its callers read no members of it. */
    open class SettingsChanged : AppEvent()

    sealed class Topic : AppEvent() {
        /** Every caller passes false for [flag]; no reader in the tree says what true means. */
        data class Updated(val topicKey: String, val flag: Boolean) : Topic()
    }

    /** An article's content was processed; [error] tells whether that failed. */
    data class ArticleReadyEvent(val articleId: String, val error: Boolean) : AppEvent()
}
