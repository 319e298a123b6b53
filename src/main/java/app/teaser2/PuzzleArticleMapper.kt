/*
 * Turns a domain ArticleUi into the TeaserArticleModel that a puzzle teaser binds. It decides the
 * image URL, the tag label and whether the action asks the reader to register. The default mapper
 * is configured with the teaser's view type, which both image-URL paths use.
 */
package app.teaser2

import app.crop.ImageCropResolver
import flags.FlagTypeMapper
import app.teaser.TeaserStyle
import app.teaser2.TeaserView.TeaserArticleModel
import com.jaltevio.domain.model.ArticleUi

interface PuzzleArticleMapper {
    fun toModel(articleUi: ArticleUi, isUserRegistered: Boolean): TeaserArticleModel

    class DefaultPuzzleArticleMapper(
        private val viewType: Int,
        private val imageRatioResolver: ImageCropResolver
    ) : PuzzleArticleMapper {

        /**
         * A non-empty template is formatted with the resolved ratio's value, so "img_%s" with 16x9
         * gives "img_16x9". If no ratio is resolved, the URL is "", which TeaserCardView.loadImage
         * shows as the empty placeholder. A null or empty template falls back to imageUrlFor.
         */
        private fun resolveImageUrl(articleUi: ArticleUi) = articleUi
            .imageUrlTemplate
            ?.takeIf { it.isNotEmpty() }
            ?.let { imageUrl ->
                with(TeaserStyle) { imageRatioResolver.imageFor(viewType) }?.let { imageRatio ->
                    String.format(imageUrl, imageRatio.value)
                } ?: ""
            } ?: with(TeaserStyle) { articleUi.imageUrlFor(viewType) }

        /**
         * Only the first tag counts. With no tags, or with a first tag whose name is empty, the
         * label reads "Puzzles", and only the no-tag case uses id -1.
         */
        private fun buildTag(articleUi: ArticleUi) =
            run {
                if (articleUi.tags.isEmpty()) {
                    TeaserArticleModel.TeaserTag(
                        id = -1,
                        name = "Puzzles"
                    )
                } else {
                    articleUi
                        .tags
                        .first()
                        .run {
                            TeaserArticleModel.TeaserTag(
                                id = id,
                                name = if (name.isNotEmpty()) {
                                    FlagTypeMapper.toFlagName(name)
                                } else {
                                    "Puzzles"
                                }
                            )
                        }
                }
            }

        override fun toModel(
            articleUi: ArticleUi,
            isUserRegistered: Boolean
        ) = TeaserArticleModel(
            isRegistrationRequired = articleUi.requiresRegistration() && !isUserRegistered,
            headline = articleUi.headline.trim { it <= ' ' }.toString(),
            tag = buildTag(articleUi),
            imageUrl = resolveImageUrl(articleUi)
        )
    }
}
