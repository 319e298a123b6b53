/*
 * Builds the ads controller and wraps the analytics repository in a MelsadexAnalyticsTracker. The
 * constructor takes the limiter before the tracker, the reverse of this method's parameter order.
 */
package di

import ads.TeadsLimiter
import analytics.ArticleAnalyticsRepository
import app.model.Flagged
import melsadex.MelsadexAnalyticsTracker
import melsadex.MelsadexController

object AdsModule {

    fun createAdsController(
        adsConfig: Flagged,
        analyticsRepository: ArticleAnalyticsRepository,
        melsadexLimiter: TeadsLimiter
    ): MelsadexController = MelsadexController(adsConfig, melsadexLimiter, MelsadexAnalyticsTracker(analyticsRepository))
}// end object
