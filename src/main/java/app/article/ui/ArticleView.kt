/*
 * Defines what an article row must offer: a render call taking the full state, a separate
 * comment-state setter, and click streams for bookmark, comments, select-to-remove and tag.
 * ArticleViewState groups the state into top, body and footer parts.
 */
package app.article.ui

import app.teaser.TeaserState
import kotlinx.coroutines.flow.Flow

interface ArticleView {
    fun render(model: ArticleViewState)
    fun setCommentState(enabled: Boolean, commentCount: Int)

    val bookmarkClicks: Flow<Unit>
    val commentsClicks: Flow<Unit>
    val selectToRemoveClicks: Flow<Unit>
    val tagClicks: Flow<Unit>

    data class ArticleViewState(
        val top: TopSection,
        val body: ArticleBody,
        val bottom: ArticleFooter,
        val isRead: Boolean
    ) {
        data class TopSection(
            val imageUrl: String,
            val authorImageUrl: String?,
            val flag: String,
            val isLiveArticle: Boolean,
            val leadMediaType: TeaserState,
            val isOpinion: Boolean,
            val isBreaking: Boolean,
            val isExclusive: Boolean,
            val shouldRenderLogo: Boolean,
            val isSelectionModeEnabled: Boolean,
            val isSelectedToRemove: Boolean
        )

        data class ArticleBody(
            val headline: String,
            val leadText: String?,
            val tag: SectionTag,
            val megaphone: String?,
            val articleStyle: String?,
            val teaserStyle: String?,
            val title: String = ""
        ) {
            data class SectionTag(val id: Int, val name: String)
        }

        // When commentsEnabled is false, the mapper sets commentCount to -1.
        data class ArticleFooter(
            val timestamp: String,
            val commentsEnabled: Boolean,
            val commentCount: Int,
            val bookmarksEnabled: Boolean,
            val bookmarked: Boolean
        )
    }
}
