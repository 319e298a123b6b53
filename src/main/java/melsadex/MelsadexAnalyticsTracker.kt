package melsadex

import analytics.ArticleAnalyticsRepository

/**
 * Reports what happens to an in-read ad to the article analytics.
 */
class MelsadexAnalyticsTracker(private val analyticsRepository: ArticleAnalyticsRepository) {
    fun onAdLoaded() = analyticsRepository.onMelsadexAdLoaded()
    fun onAdDisplayed() = analyticsRepository.onMelsadexAdDisplayed()
    fun onAdClicked() = analyticsRepository.onMelsadexAdClicked()
    fun onAdFailed(reason: String) = analyticsRepository.onMelsadexError(reason)
}
