package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An article teaser as stored in the article table: what lists, teasers and the article screen
 * show before the body is loaded.
 */
@Parcelize
data class ArticleUi(
    val id: String,
    val articleId: String,
    val shareId: String,
    val socialHeadline: String?,
    val largeImageUrl: String?,
    val smallImageUrl: String?,
    val templateImageUrl: String?,
    val lastModificationDate: Long,
    val publicationDate: Long,
    val authors: List<Author>,
    val headline: String,
    val leadText: String?,
    val type: String?,
    val leadMediaType: String,
    val title: String?,
    val onlineContentUrl: String?,
    val ownerUrl: String,
    val flagType: String,
    val topicKey: String,
    val tags: List<Tag>,
    val tagsCommaDelimitedString: String,
    val commentsEnabled: Boolean,
    var bookmarked: Boolean,
    val read: Boolean,
    val articleStyle: String?,
    val megaphone: String?,
    val highlight: String?,
    val emoji: String?,
    val volume: String?,
    val channel: String?,
    val teaserStyle: String?,
    val showLoginBanner: Boolean,
    /** Whether the article page shows ad slots (sponsored pages turn them off). */
    val isAdsEnabled: Boolean = true,
    /** The article page's own in-read ad placement; 0 or less: the app's configured one. */
    val melsadexSlotId: Int = 0,
    /** Whether the tag list at the article's foot drops its top divider. */
    val hideTagsDivider: Boolean = false,
    /** The article's row in the article table, the parent of its stored contents. */
    val contentId: String = id
) : Parcelable {

    /** Set once the comment counts of a list are fetched. */
    var commentCount: Int = 0

    /** Marked in list selection mode. */
    var isSelectedToRemove: Boolean = false

    val sectionTitle: String get() = topicKey
    val url: String? get() = onlineContentUrl
    val thumbnailUrl: String? get() = smallImageUrl ?: largeImageUrl
    val date: Long get() = publicationDate
    val modified: Long get() = lastModificationDate
    val flag: String? get() = flagType
    val imageUrlTemplate: String? get() = templateImageUrl
    val style: String? get() = articleStyle
    val theme: String? get() = articleStyle
    val isRead: Boolean get() = read
    @set:JvmName("updateBookmarked")
    var isBookmarked: Boolean
        get() = bookmarked
        set(value) { bookmarked = value }
    val isCommentsEnabled: Boolean get() = commentsEnabled
    val isLive: Boolean get() = type.equals(LIVE, ignoreCase = true) || type.equals(LIVE_CLONE, ignoreCase = true)
    val isOpinion: Boolean get() = type.equals(OPINION, ignoreCase = true)
    val isPuzzle: Boolean get() = type == PUZZLE
    val isLeadVideo: Boolean get() = leadMediaType == VIDEO
    val isLocked: Boolean get() = showLoginBanner
    /** The title a puzzle page opens with: the teaser's headline. */
    val puzzleTitle: String? get() = headline

    fun requiresRegistration(): Boolean = showLoginBanner

    private companion object {
        const val LIVE = "live-event"
        const val LIVE_CLONE = "live-event-clone"
        const val OPINION = "opinion"
        const val PUZZLE = "puzzle"
        const val VIDEO = "video"
    }
}
