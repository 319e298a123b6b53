/*
 * Turns a list of articles into the ordered teaser items of a grid. layoutForFlavor reads span
 * sizes and feature flags from FlavorConfig and ScreenLayout, and layoutFromSpec picks a
 * TeaserStylesSpec by column count. layoutTeasers repeats that spec's style pattern until every
 * article has a slot, then inserts the optional digest, a top row in the spec's default style and
 * the popular tags slot. Each style is then mapped to an item, and advert and tag slots push later
 * articles one index down. The result is cut after the last article and ends with one EmptySpace,
 * unless the input list was empty.
 */
package app.teaser

import com.jaltevio.domain.model.ArticleUi
import app.config2.FlavorConfig
import app.info.ScreenLayout
import app.teaser.TeaserStyle.ADVERT_PLACEHOLDER
import app.teaser.TeaserStyle.EMPTY_SPACE
import app.teaser.TeaserStyle.MPU_ADVERT
import app.teaser.TeaserStyle.NEWS_DIGEST
import app.teaser.TeaserStyle.POPULAR_TAGS

/**
 * Besides the first topic, the digest also needs flavorConfig.isLoggingEnabled;
 * popularTagsPosition and the span values come from flavorConfig.teaserListConfig.
 */
fun List<ArticleUi>.layoutForFlavor(
    isFirstTopic: Boolean,
    isUserLogged: Boolean,
    flavorConfig: FlavorConfig,
    deviceConfig: ScreenLayout,
    popularTagTeaser: TeaserItem.ArticleFeed,
    isSubscriptionActive: Boolean
) = layoutFromSpec(
    articleUis = this,
    isFirstTopic = isFirstTopic,
    spanCount = flavorConfig.teaserListConfig.spanCount,
    spanSize = flavorConfig.teaserListConfig.spanSizeSmall,
    isMobileLandscape = deviceConfig.isPhoneLandscape,
    isUserLogged = isUserLogged,
    // News digest is only displayed for the first topic
    hasWelveRix = flavorConfig.isLoggingEnabled && isFirstTopic,
    popularTagTeaser = popularTagTeaser,
    popularTagsPosition = flavorConfig.teaserListConfig.popularTagsPosition,
    isSubscriptionEnabled = flavorConfig.isPremium,
    isSubscriptionActive = isSubscriptionActive
)

/**
 * Column count is integer division, e.g. spanCount 6 and spanSize 2 give 3 columns; specForColumns
 * throws for any count other than 2, 3 or 4 unless on a phone in landscape.
 */
private fun layoutFromSpec(
    articleUis: List<ArticleUi>,
    isFirstTopic: Boolean,
    spanCount: Int,
    spanSize: Int,
    isMobileLandscape: Boolean,
    isUserLogged: Boolean,
    hasWelveRix: Boolean,
    popularTagTeaser: TeaserItem.ArticleFeed,
    popularTagsPosition: Int,
    isSubscriptionEnabled: Boolean,
    isSubscriptionActive: Boolean
) = articleUis.layoutTeasers(
    isFirstTopic = isFirstTopic,
    teaserStylesSpec = TeaserStyle.specForColumns(
        columnCount = spanCount / spanSize,
        isMobileLandscape = isMobileLandscape,
        isSubscriptionEnabled = isSubscriptionEnabled,
        isSubscriptionActive = isSubscriptionActive
    ),
    isUserLogged = isUserLogged,
    hasWelveRix = hasWelveRix,
    popularTagTeaser = popularTagTeaser,
    popularTagsPosition = popularTagsPosition
)

fun List<ArticleUi>.layoutTeasers(
    isFirstTopic: Boolean,
    teaserStylesSpec: TeaserStylesSpec,
    isUserLogged: Boolean,
    hasWelveRix: Boolean,
    popularTagTeaser: TeaserItem.ArticleFeed,
    popularTagsPosition: Int
): List<TeaserItem> {
    // An empty input yields an empty list without the closing EmptySpace that every non-empty
    // result gets.
    if (isEmpty()) {
        return emptyList()
    }

    val teaserStylesSet = teaserStylesSpec
    val numPlaceholders = teaserStylesSet.styles.count { it == ADVERT_PLACEHOLDER }
    val nonAdvertStyles = teaserStylesSet.styles.size - numPlaceholders
    // Rough count of passes through the pattern's article slots; targetLayoutSize gives room for
    // every article plus the placeholders of those passes and one more. Example with smallSpec (7
    // styles, 1 placeholder) and 10 articles: (10 + 1) / 6 = 1, so the target is 10 + 1 * 2 = 12
    // styles.
    val effectivePageSize = (size + 1) / nonAdvertStyles
    val targetLayoutSize = size + (numPlaceholders * (effectivePageSize + 1))
    var teaserStyles = teaserStylesSet.styles.expandWithPlaceholders(targetLayoutSize)

    // Insert the digest first
    if (hasWelveRix) {
        // The digest comes before the top row, so with a digest every article index below is
        // shifted by one.
        teaserStyles.add(0, NEWS_DIGEST)
    }

    // Insert top row
    teaserStyles.add(if (hasWelveRix) 1 else 0, teaserStylesSet.defaultStyle)

    // Insert popular/trending tags if any loaded (otherwise respect original layout)
    if (!popularTagTeaser.isEmpty() && popularTagsPosition < size) {
        // The position is an index into the styles list after the digest and top row were
        // inserted, so it counts those slots too.
        teaserStyles.add(popularTagsPosition, POPULAR_TAGS)
    }

    // Number of slots taken so far by adverts and popular tags, which hold no article
    var j = 0

    // j counts the advert and tag slots seen so far. Example with digest and tags at position 3:
    // index 1 gives article 0, index 2 gives article 1, index 3 is the tags slot (j = 1), and
    // index 4 gives 4 - 1 - 1 = article 2.
    return teaserStyles.mapIndexed { index, style ->
        val item: TeaserItem = when (style) {
            NEWS_DIGEST -> TeaserItem.WelveRixTeaser(isUserLogged = isUserLogged)
            // Any spec containing MPU_ADVERT makes the whole layout call fail.
            MPU_ADVERT -> throw IllegalArgumentException("Please use ADVERT_PLACEHOLDER in the TeaserStyles spec.")
            ADVERT_PLACEHOLDER -> {
                j++
                TeaserItem.AdvertPlaceholder
            }
            EMPTY_SPACE -> TeaserItem.EmptySpace
            // Popular tags take a slot, so increase the offset
            POPULAR_TAGS -> {
                j++
                popularTagTeaser
            }
            else -> {
                val adjustedIndex = index - j
                // Account for the offset created by the digest, should such digest exist
                val articleIndex = if (hasWelveRix) adjustedIndex - 1 else adjustedIndex

                // Slots beyond the last article become EmptySpace; trailing ones are removed by
                // the dropLastWhile below.
                if (articleIndex in indices) {
                    TeaserItem.ArticleTeaser(this[articleIndex], isFirstTopic, style.ordinal)
                } else {
                    TeaserItem.EmptySpace
                }
            }
        }
        return@mapIndexed item
    }.toList()
        // Remove the items after the last article teaser and close with a single empty space
        .dropLastWhile { it !is TeaserItem.ArticleTeaser }
        .toMutableList()
        .apply { add(TeaserItem.EmptySpace) }
        .toList()
}

// Repeats the styles until the target size is reached
private fun List<TeaserStyle>.expandWithPlaceholders(targetLayoutSize: Int) =
    generateSequence { this }.flatten().take(targetLayoutSize).toMutableList()
