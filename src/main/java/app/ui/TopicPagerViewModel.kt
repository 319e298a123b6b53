/*
 * Keeps topic-pager UI state: the current topic id, the discover scroll position, and per-topic
 * scroll positions and new-article button visibility. Every write is copied into the
 * SavedStateHandle, and init reads the values back, so the state survives process recreation. Both
 * maps are stored whole under one key each.
 */
package app.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class TopicPagerViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    var topicId: Long? = null
        set(value) {
            field = value
            savedStateHandle[KEY_TOPIC_PAGER_TOPIC_ID] = value
        }

    private var topicPagerScrollPositions: MutableMap<String, Int?> = LinkedHashMap()
    private var visibleNewArticleButtons: MutableMap<String, Boolean?> = LinkedHashMap()
    var discoverScrollPosition: Int? = null
        set(value) {
            field = value
            savedStateHandle[KEY_DISCOVER_SCROLL_POSITION] = value
        }

    init {
        // topicId and discoverScrollPosition are assigned through their setters, so the defaults
        // 0L and 0 are also written back to the handle. The maps are assigned directly.
        topicId = savedStateHandle[KEY_TOPIC_PAGER_TOPIC_ID] ?: 0L
        topicPagerScrollPositions = savedStateHandle[KEY_TOPIC_PAGER_SCROLL_POSITIONS] ?: LinkedHashMap()
        visibleNewArticleButtons = savedStateHandle[KEY_VISIBLE_NEW_ARTICLE_BUTTONS] ?: LinkedHashMap()
        discoverScrollPosition = savedStateHandle[KEY_DISCOVER_SCROLL_POSITION] ?: 0
    }

    fun saveScrollPosition(topicKey: String, scrollPosition: Int?) {
        topicPagerScrollPositions[topicKey] = scrollPosition
        // The whole map is stored again after each change, so the handle always holds the latest
        // entries.
        savedStateHandle[KEY_TOPIC_PAGER_SCROLL_POSITIONS] = topicPagerScrollPositions
    }

    /**
     * Returns null for a null key or for a topic that has no saved position.
     */
    fun getScrollPosition(topicKey: String?): Int? = topicPagerScrollPositions[topicKey]

    fun setArticleButtonVisible(topicKey: String, visible: Boolean) {
        visibleNewArticleButtons[topicKey] = visible
        savedStateHandle[KEY_VISIBLE_NEW_ARTICLE_BUTTONS] = visibleNewArticleButtons
    }

    /**
     * Topics never set count as not visible.
     */
    fun isArticleButtonVisible(topicKey: String?): Boolean =
        visibleNewArticleButtons[topicKey] ?: false

    companion object {
        private const val KEY_TOPIC_PAGER_TOPIC_ID = "topicPagerTopicId"
        private const val KEY_TOPIC_PAGER_SCROLL_POSITIONS = "topicPagerScrollPositions"
        private const val KEY_VISIBLE_NEW_ARTICLE_BUTTONS = "visibleNewArticleButtons"
        private const val KEY_DISCOVER_SCROLL_POSITION = "discoverScrollPosition"
    }
}
