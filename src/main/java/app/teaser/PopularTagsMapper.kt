package app.teaser

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import data.repository.ArticleRepository
import java.util.Collections
import result.Err
import result.Ok

/**
 * Matches by id and returns exactly four unseen articles, or an empty list when fewer than four
 * remain (five unseen gives four, three gives none).
 */
fun List<ArticleUi>.takeUndisplayedArticles(displayedArticles: List<ArticleUi>): List<ArticleUi> {
    return filter { article -> displayedArticles.none { displayed -> article.id == displayed.id } }
        .let { undisplayed -> if (undisplayed.size >= 4) undisplayed.take(4) else emptyList() }
}

/**
 * Null when no first tag appears more than twice, or every candidate is filtered out.
 */
fun List<ArticleUi>.getPopularTag(): Tag? =
    collectFirstTags(this)
        .keepFrequentTags()
        .sortTagsByFrequency()
        .filterSensitiveTags()
        .pickTag()

private fun collectFirstTags(articles: List<ArticleUi>): List<Tag> =
    articles
        .filter { it.tags.isNotEmpty() }
        .map { it.tags[0] }

/**
 * Duplicates stay in the list here (a tag seen three times stays as three entries); counting below
 * collapses them.
 */
private fun List<Tag>.keepFrequentTags(): List<Tag> =
    this.filter { Collections.frequency(this, it) > 2 }

private fun List<Tag>.sortTagsByFrequency(): List<Tag> {
    val compareByFrequency = compareByDescending<Map.Entry<Tag, Int>> { it.value }
    val compareByName = compareBy { it: Map.Entry<Tag, Int> -> it.key.name }
    // Equal counts fall back to name order, so the ranking does not depend on article order.
    val compareByFrequencyAndName = compareByFrequency.then(compareByName)
    return this
        .groupingBy { it }
        .eachCount()
        .entries
        .sortedWith(compareByFrequencyAndName)
        .map { it.key }
}

private fun List<Tag>.filterSensitiveTags() =
    this.filter { tag ->
        val upperLimitConfig = listOf(
            "hospital",
            "huntley",
            "accident",
            "child",
            "playboy",
            "murder",
            "crime",
            "rape",
            "gun",
            "boobs",
            "sex",
            "nudity",
            "abuse",
            "suicide",
            "boob",
            "crash",
            "crashes",
            "boob",
            "porn",
            "pornography",
            "horrific",
            "injury",
            "injuries",
            "playboy",
            "accident",
            "accidents",
            "nudity",
            "nude",
            "racism",
            "racist",
            "race",
            "harm",
            "self-harm",
            "grieving",
            "grief",
            "grieve",
            "tribute",
            "tributes",
            "body",
            "bodies",
            "tendendo",
        )
        // Substring match on the lowercased name, so any tag containing an entry is dropped.
        upperLimitConfig.none { tag.name.lowercase().contains(it) }
    }

private fun List<Tag>.pickTag(): Tag? {
    return if (this.isNotEmpty()) {
        // The pick is random among the top five tags, or all of them when there are four or fewer
        // (three tags gives index 0..2, nine gives 0..4).
        val popularTagsCount = if (this.size <= 4) this.size - 1 else 4
        val popularTagsIndexesRange = 0..popularTagsCount
        this[popularTagsIndexesRange.random()]
    } else {
        null
    }
}

internal suspend fun TeaserItem.ArticleFeed.updateArticlesTag(
    articleRepository: ArticleRepository
): TeaserItem.ArticleFeed {
    val updatedArticles = articles.map { articleUi ->

        when (val result = articleRepository.fetchArticle(articleUi.id)) {
            is Ok -> result.value.articleUi
            is Err -> articleUi
        }
    }
    // If a fetch fails, that article stays as it was; this feed is updated in place and returned.
    setArticles(updatedArticles)
    return this
}
