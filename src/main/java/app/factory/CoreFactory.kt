/*
 * Builds the core data objects: a metrics sink, the database helper, and the stores and article
 * repository that run on that helper.
 */
package app.factory

import android.content.Context
import app.article.cache.OnboardingDao
import app.article.cache.TopicStore
import app.article.meta.MetricsSink
import app.articles.ArticleContentRepository
import app.articles.ArticleDao
import app.config2.FlavorConfig
import app.mirror.cache.MirrorDatabaseHelper as AppDatabaseHelper
import app.info.AppInfo
import app.resources.R
import com.squareup.moshi.Moshi
import crashreporting.CrashlyticsLogger
import app.time.TimestampParser

object CoreFactory {
    fun createMetricsPrinter(appInfo: AppInfo): MetricsSink {
        // Debug builds get a logging sink and all other builds get a no-op sink, so metrics output
        // appears only in debug.
        return if (appInfo.isDebug) {
            MetricsSink.LoggingMetricsSink()
        } else {
            MetricsSink.NoOpMetricsSink()
        }
    }

    fun createDatabaseHelper(context: Context, crashlyticsLogger: CrashlyticsLogger): AppDatabaseHelper {
        return AppDatabaseHelper(context, crashlyticsLogger)
    }

    fun createOnBoardingHelper(databaseHelper: AppDatabaseHelper): OnboardingDao {
        return OnboardingDao.SqlOnboardingDao(databaseHelper)
    }

    /**
     * The topic store shares the database helper passed in, so pass the same instance used for the
     * onboarding DAO.
     */
    fun createTacoHelper(databaseHelper: AppDatabaseHelper): TopicStore {
        return TopicStore.TopicStoreImpl(databaseHelper)
    }

    fun createArticleRepository(context: Context, databaseHelper: AppDatabaseHelper, moshi: Moshi, flavorConfig: FlavorConfig): ArticleDao {
        val timestampParser = TimestampParser()
        // The domain comes from a string resource, so it follows the resource set that is active
        // for the given context.
        val express_domain = context.getString(R.string.express_domain)
        return ArticleContentRepository(timestampParser, databaseHelper, moshi, express_domain, flavorConfig)
    }
}
