/*
 * Turns a domain ArticleUi into the ArticleViewState an ArticleView renders, split into top, body
 * and footer sections. DefaultArticleModelMapper merges per-article fields with settings fixed at
 * construction: the view type used to pick the image, app-wide comment and bookmark switches, a
 * date formatter and an image crop resolver. It keeps no state between map calls, so one instance
 * can serve many articles.
 */
package app.article.ui

import app.article.ui.ArticleView.ArticleViewState
import app.article.ui.ArticleView.ArticleViewState.ArticleBody
import app.article.ui.ArticleView.ArticleViewState.ArticleBody.SectionTag
import app.article.ui.ArticleView.ArticleViewState.ArticleFooter
import app.article.ui.ArticleView.ArticleViewState.TopSection
import app.crop.ImageCropResolver
import app.teaser.TeaserState
import app.teaser.TeaserStyle
import com.jaltevio.domain.model.ArticleUi
import flags.FlagTypeMapper
import java.util.Locale

interface ArticleModelMapper {

    fun map(
        articleUi: ArticleUi,
        shouldRenderLogo: Boolean,
        isSelectionModeEnabled: Boolean
    ): ArticleViewState

    @Suppress("TooManyFunctions")
    class DefaultArticleModelMapper(
        private val viewType: Int,
        private val commentingEnabled: Boolean,
        private val bookmarksEnabled: Boolean,
        private val teaserDateFormatter: (Long) -> String,
        private val imageRatioResolver: ImageCropResolver
    ) : ArticleModelMapper {

        override fun map(
            articleUi: ArticleUi,
            shouldRenderLogo: Boolean,
            isSelectionModeEnabled: Boolean
        ): ArticleViewState {
            // Strips leading and trailing characters at or below U+0020 (spaces and control
            // characters), so the shown headline and the one given to isBreaking and isExclusive
            // are the same.
            val headline = articleUi.headline.trim { it <= ' ' }
            // Comments count as enabled only when both the app switch and the article allow them;
            // otherwise the footer gets -1 as its count. For example, an article with 12 comments
            // while commenting is off yields commentsEnabled false and count -1.
            val commentsEnabled = commentingEnabled && articleUi.commentsEnabled
            return ArticleViewState(
                top = TopSection(
                    imageUrl = formatCaption(articleUi),
                    authorImageUrl = authorName(articleUi),
                    flag = sectionLabel(articleUi),
                    isLiveArticle = articleUi.isLive,
                    leadMediaType = resolveLeadMediaType(articleUi),
                    isBreaking = isBreaking(headline),
                    isOpinion = articleUi.isOpinion,
                    isExclusive = isExclusive(headline),
                    shouldRenderLogo = shouldRenderLogo,
                    isSelectionModeEnabled = isSelectionModeEnabled,
                    isSelectedToRemove = articleUi.isSelectedToRemove
                ),
                body = ArticleBody(
                    headline = headline,
                    leadText = articleUi.leadText,
                    tag = buildTag(articleUi),
                    megaphone = megaphoneText(articleUi),
                    articleStyle = articleUi.articleStyle,
                    teaserStyle = articleUi.teaserStyle,
                    title = articleUi.title.orEmpty()
                ),
                bottom = ArticleFooter(
                    timestamp = formatTeaserDate(articleUi),
                    commentsEnabled = commentsEnabled,
                    commentCount = if (commentsEnabled) articleUi.commentCount else -1,
                    bookmarksEnabled = bookmarksEnabled,
                    bookmarked = articleUi.isBookmarked
                ), isRead = articleUi.isRead
            )
        }

        /**
         * With no template, the URL comes from the article's own imageUrlFor(viewType) in
         * TeaserStyle scope. With a template, the resolver's image ratio for the view type is
         * formatted into it; if the resolver returns null, the result is an empty string rather
         * than an unformatted template.
         */
        private fun formatCaption(articleUi: ArticleUi) =
            if (articleUi.imageUrlTemplate.isNullOrEmpty()) {
                with(TeaserStyle) { articleUi.imageUrlFor(viewType) }
            } else {
                val imageRatio = with(TeaserStyle) { imageRatioResolver.imageFor(viewType) }
                imageRatio?.let { articleUi.imageUrlTemplate?.format(imageRatio.value) } ?: ""
            }

        /**
         * Returns an image URL only for exactly one author; zero authors or several authors both
         * give null.
         */
        private fun authorName(articleUi: ArticleUi) =
            if (articleUi.authors.isEmpty() || articleUi.authors.size > 1) {
                null
            } else {
                articleUi.authors.first().imageUrl
            }

        /**
         * Live wins over opinion, and both win over the flag. For example, a live opinion piece
         * flagged "sport" gets "LIVE", and a plain article flagged "sport" gets "SPORT"; a null or
         * empty flag yields "".
         */
        private fun sectionLabel(articleUi: ArticleUi) = when {
            articleUi.isLive -> "LIVE"
            articleUi.isOpinion -> "Opinion"
            articleUi.flag.isNullOrEmpty() -> ""
            else -> articleUi.flag?.uppercase()
        }.orEmpty()

        /**
         * A live article always reports Failed, whatever its lead media string says.
         */
        private fun resolveLeadMediaType(article: ArticleUi): TeaserState {
            return when {
                article.isLive -> TeaserState.Failed
                else -> mediaTypeFromString(article.leadMediaType)
            }
        }

        /**
         * Matching is exact and case-sensitive, so "Video" or any unlisted string falls through to
         * Failed.
         */
        private fun mediaTypeFromString(type: String): TeaserState {
            return when (type) {
                "image" -> TeaserState.Idle
                "video" -> TeaserState.Loading
                "gallery" -> TeaserState.Content2
                else -> TeaserState.Failed
            }
        }

        /**
         * Only the first tag is used. With no tags the id is -1 and the name "News"; a first tag
         * with an empty name keeps its own id but is named "News".
         */
        private fun buildTag(articleUi: ArticleUi) = when {
            articleUi.tags.isEmpty() -> SectionTag(-1, "News")
            else -> articleUi.tags.first().let { tag ->
                val labelName = if (tag.name.isNotEmpty()) {
                    FlagTypeMapper.map(tag.name)
                } else {
                    "News"
                }

                SectionTag(tag.id, labelName)
            }
        }

        private fun megaphoneText(articleUi: ArticleUi) = articleUi.megaphone

        /**
         * The formatter's output is lowercased with UK rules, e.g. "5 Min Ago" becomes "5 min
         * ago".
         */
        private fun formatTeaserDate(article: ArticleUi): String =
            teaserDateFormatter(article.date)
                .lowercase(Locale.UK)

        private fun isBreaking(headline: String) = false

        private fun isExclusive(headline: String) = false
    }
}
