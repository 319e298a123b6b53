/*
 * Lists the teaser view styles and, in its companion, the repeating style patterns used to lay out
 * article grids. specForColumns picks a pattern by column count or phone landscape and removes
 * advert placeholders when the subscription is both enabled and active. Style ordinals serve as
 * view types: layoutTeasers stores style.ordinal in each ArticleTeaser, and styleAt maps such a
 * number back, so imageFor and imageUrlFor can choose a crop or an image URL. Reordering or
 * inserting entries therefore changes the view type numbers of the entries after them.
 */
package app.teaser

import app.crop.ImageCropResolver
import com.jaltevio.domain.model.ArticleUi
import logging.Logger

enum class TeaserStyle {
    MPU_ADVERT,
    ADVERT_PLACEHOLDER,
    EMPTY_SPACE,
    NEWS_DIGEST,
    TEASER_PUZZLE_LARGE,
    TEASER_PUZZLE_SMALL,
    POPULAR_TAGS,
    TEASER_TYPE_LARGE,
    TEASER_TYPE_SMALL,
    TEASER_OPINION_SMALL,
    TEASER_OPINION_LARGE,
    HORIZ_TEASER_SMALL,
    HORIZ_TEASER_OPINION_SMALL,
    TEASER_POPULAR_TAG,
    TEASER_POPULAR_TAG_SMALL;

    companion object TeaserStyleSpecs {
        // Returns the spec without advert placeholders when the subscription is enabled and active
        private fun applySubscriptionFilter(
            isSubscriptionEnabled: Boolean,
            isSubscriptionActive: Boolean,
            stylesSpec: TeaserStylesSpec
        ): TeaserStylesSpec =
            when (isSubscriptionActive && isSubscriptionEnabled) {
                // With no placeholders left, layoutTeasers counts numPlaceholders as 0 and sizes
                // the layout to exactly the article count.
                true -> stylesSpec.run {
                    TeaserStylesSpec(
                        defaultStyle = defaultStyle,
                        styles = this.styles.filter { it != ADVERT_PLACEHOLDER }
                    )
                }
                else -> stylesSpec
            }

        /**
         * 27 styles with 3 advert placeholders; this is what getTwoColumnSpec returns.
         */
        private val defaultSpec =
            TeaserStylesSpec(
                defaultStyle = TEASER_TYPE_LARGE,
                styles = listOf(
                    TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_LARGE, ADVERT_PLACEHOLDER,
                    TEASER_TYPE_LARGE, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER,
                    TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                    TEASER_TYPE_LARGE, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER,
                    TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                    TEASER_TYPE_LARGE, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL
                )
            )

        /**
         * 7 styles with 1 advert placeholder; used for phones in landscape.
         */
        private val smallSpec =
            TeaserStylesSpec(
                defaultStyle = TEASER_TYPE_SMALL,
                styles = listOf(
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    ADVERT_PLACEHOLDER,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL
                )
            )

        /**
         * 28 styles with 2 advert placeholders; this is what getFourColumnSpec returns.
         */
        private val twoColumnSpec =
            TeaserStylesSpec(
                defaultStyle = TEASER_TYPE_LARGE,
                styles = listOf(
                    TEASER_TYPE_LARGE,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    ADVERT_PLACEHOLDER,

                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,

                    ADVERT_PLACEHOLDER,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,

                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_LARGE
                )
            )

        /**
         * 22 styles with 2 advert placeholders; used for three columns.
         */
        private val threeColumnSpec =
            TeaserStylesSpec(
                defaultStyle = TEASER_TYPE_LARGE,
                styles = listOf(
                    TEASER_TYPE_LARGE,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    ADVERT_PLACEHOLDER,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,

                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    ADVERT_PLACEHOLDER,

                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_SMALL,
                    TEASER_TYPE_LARGE
                )
            )

        fun getLandscapeSpec(): TeaserStylesSpec = smallSpec

        fun getTwoColumnSpec(): TeaserStylesSpec = defaultSpec

        fun getThreeColumnSpec(): TeaserStylesSpec = threeColumnSpec

        fun getFourColumnSpec(): TeaserStylesSpec = twoColumnSpec

        /**
         * Expects an enum ordinal from 0 to 14; any other value throws
         * ArrayIndexOutOfBoundsException.
         */
        fun styleAt(ordinal: Int) =
            teaserStyles[ordinal]

        /**
         * Returns TEASER_TYPE_SMALL on a tablet or in landscape, and HORIZ_TEASER_SMALL only for a
         * phone in portrait.
         */
        fun styleForLayout(isTablet: Boolean, isLandscape: Boolean) =
            when (isTablet || isLandscape) {
                true -> TEASER_TYPE_SMALL
                else -> HORIZ_TEASER_SMALL
            }

        /**
         * Uses the same tablet-or-landscape test as styleForLayout, choosing between the two
         * popular tag styles.
         */
        fun popularTagStyle(isTablet: Boolean, isLandscape: Boolean) =
            when (isTablet || isLandscape) {
                true -> TEASER_POPULAR_TAG_SMALL
                else -> TEASER_POPULAR_TAG
            }

        /**
         * The viewType must be a style ordinal. Large styles get crop3to2Landscape and small ones
         * crop3to2Tablet; every other style is logged and yields null, so callers must handle a
         * null crop.
         */
        fun ImageCropResolver.imageFor(
            viewType: Int
        ) = when (val style = styleAt(viewType)) {
            TEASER_TYPE_LARGE,
            TEASER_OPINION_LARGE,
            TEASER_PUZZLE_LARGE,
            -> crop3to2Landscape

            TEASER_TYPE_SMALL,
            TEASER_OPINION_SMALL,
            HORIZ_TEASER_SMALL,
            HORIZ_TEASER_OPINION_SMALL,
            TEASER_PUZZLE_SMALL,
            TEASER_POPULAR_TAG,
            TEASER_POPULAR_TAG_SMALL
            -> crop3to2Tablet

            // Unknown layout element, get it out of the way.
            else -> {
                Logger.log("This teaser does not render images: $style")
                null
            }
        }

        /**
         * Uses the same large and small grouping as imageFor, picking largeImageUrl or
         * smallImageUrl; a null URL becomes an empty string, as does any style outside both
         * groups.
         */
        fun ArticleUi.imageUrlFor(
            viewType: Int
        ) =
            when (val style = styleAt(viewType)) {
                TEASER_TYPE_LARGE,
                TEASER_OPINION_LARGE,
                TEASER_PUZZLE_LARGE
                -> largeImageUrl ?: ""

                TEASER_TYPE_SMALL,
                TEASER_OPINION_SMALL,
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_OPINION_SMALL,
                TEASER_PUZZLE_SMALL,
                TEASER_POPULAR_TAG,
                TEASER_POPULAR_TAG_SMALL
                -> smallImageUrl ?: ""

                // Unknown layout element, get it out of the way.
                else -> {
                    Logger.log("This teaser does not render images: $style")
                    ""
                }
            }

        fun specForColumns(
            columnCount: Int,
            isMobileLandscape: Boolean,
            isSubscriptionEnabled: Boolean,
            isSubscriptionActive: Boolean
        ) = when {
            // Phone landscape is checked first, so it wins over any column count, including counts
            // that would otherwise throw.
            isMobileLandscape -> {
                applySubscriptionFilter(
                    isSubscriptionEnabled,
                    isSubscriptionActive,
                    getLandscapeSpec()
                )
            }
            // For example, spanCount 4 and spanSize 2 reach this branch; each branch passes its
            // spec through the subscription filter.
            columnCount == 2 ->
                applySubscriptionFilter(
                    isSubscriptionEnabled,
                    isSubscriptionActive,
                    getTwoColumnSpec()
                )

            columnCount == 3 -> {
                applySubscriptionFilter(
                    isSubscriptionEnabled,
                    isSubscriptionActive,
                    getThreeColumnSpec()
                )
            }

            columnCount == 4 -> {
                applySubscriptionFilter(
                    isSubscriptionEnabled,
                    isSubscriptionActive,
                    getFourColumnSpec()
                )
            }

            else -> throw IllegalArgumentException("Unsupported num of columns")
        }

        // Recycled view pool sizes per teaser view type
        fun sizes(): List<RecycledViewPoolConfig> = listOf(
            RecycledViewPoolConfig(viewType = TEASER_TYPE_LARGE, maxViews = 15),
            RecycledViewPoolConfig(viewType = TEASER_TYPE_SMALL, maxViews = 15)
        )

        /**
         * Cached once, since values() returns a new array on every call; styleAt indexes into it
         * by ordinal.
         */
        private val teaserStyles = values()
    }
}
