/*
 * Reports each bookmark action as one Firebase event carrying the article id and, for tag and
 * topic actions, the topic. Arguments go into EventParams unchecked, so null values reach the
 * bundle as given. onBookmarksOpened is the only callback that also notifies Chartbeat, and it
 * does so after logging the Firebase event.
 */
package app.analytics2

import app.analytics.ChartbeatTracker
import analytics.BookmarksAnalyticsRepository
import params.EventParams

class BookmarkTracker(
        private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        private val chartbeatManager: ChartbeatTracker): BookmarksAnalyticsRepository {
    /**
     * The topic goes under the tag key here and in onBookmarkTagClicked, but under topic_name in
     * the add and remove topic events.
     */
    override fun onBookmarkTagMistake(articleId: String?, topic: String?) {
        firebaseAnalyticsRepository.logEvent("apps_bookmarks_tag_by_mistake", EventParams()
                .put("article_id", articleId)
                .put("tag", topic)
                .build())
    }

    override fun onBookmarksTeaserClicked(articleId: String?) {
        firebaseAnalyticsRepository.logEvent("apps_bookmarks_teaser_click", EventParams()
                .put("article_id", articleId)
                .build())
    }

    override fun onBookmarkTagClicked(articleId: String?, topic: String?) {
        firebaseAnalyticsRepository.logEvent("apps_bookmarks_tag_clicked", EventParams()
                .put("article_id", articleId)
                .put("tag", topic)
                .build())
    }

    /**
     * Adding to and removing from a topic use the same two keys, so the two events differ only by
     * name.
     */
    override fun onBookmarkAddedToTopic(articleId: String?, topic: String?) {
        firebaseAnalyticsRepository.logEvent("apps_bookmark_added_fr_topic", EventParams()
                .put("article_id", articleId)
                .put("topic_name", topic)
                .build())
    }

    override fun onBookmarkRemovedFromTopic(articleId: String?, topic: String?) {
        firebaseAnalyticsRepository.logEvent("apps_bookmark_removed_fr_topic", EventParams()
                .put("article_id", articleId)
                .put("topic_name", topic)
                .build())
    }

    /**
     * Removal from an article and removal from the list are separate events, both keyed by article
     * id alone.
     */
    override fun onBookmarkRemovedFromArticle(articleId: String?) {
        firebaseAnalyticsRepository.logEvent("apps_bookmark_removed_fr_article", EventParams()
                .put("article_id", articleId)
                .build())
    }

    /**
     * The count is logged as an integer with putInt, the only non-string value in this class.
     */
    override fun onBookmarksOpened(bookmarksCount: Int) {
        firebaseAnalyticsRepository.logEvent("apps_bookmarks_opened", EventParams()
                .putInt("bookmarks_count", bookmarksCount)
                .build())
        chartbeatManager.trackBookmarksOpened()
    }

    override fun onBookmarkRemovedFromList(articleId: String?) {
        firebaseAnalyticsRepository.logEvent("apps_bookmark_removed_from_list", EventParams()
                .put("article_id", articleId)
                .build())
    }

    override fun onBookmarkAddedFromArticle(articleId: String?) {
        firebaseAnalyticsRepository.logEvent("apps_bookmark_added_fr_article", EventParams()
                .put("article_id", articleId)
                .build())
    }

    override fun onBookmarkUndo(articleId: String?) {
        firebaseAnalyticsRepository.logEvent("apps_bookmark_undo_on_list", EventParams()
                .put("article_id", articleId)
                .build())
    }
}
