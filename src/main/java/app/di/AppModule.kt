/*
 * Factory functions that build the app's shared objects and return each one as the interface
 * callers use. Nothing here holds state. Each call constructs a new instance, so whether an object
 * is shared depends on how often the caller invokes these functions.
 */
package app.di

import android.content.Context
import app.article.cache.AuthorStore
import app.article.cache.TopicStore
import app.articles.ArticleDao
import app.cleandb.ActivityCounter
import app.cleandb.CleanDbStatsStore
import app.cleandb.CleanDbWorker2
import app.config.TopStoriesUpdater
import app.config2.FlavorConfig
import app.mirror.cache.MirrorDatabaseHelper
import config2.FeatureConfig
import com.squareup.moshi.Moshi
import data.repository.FontProvider
import data.repository.ThrowingCallback
import data.repository.TimestampStore
import json.JsonAdapterFactory
import news.ui.state.ArticleRef
import app.resources2.AppsDomainConstants
import providers.AppsDomainChecker
import providers.ResourceFontProvider
import scheduler.JobScheduler
import crashreporting.CrashlyticsLogger
import domain.DomainChecker
import loader.ConfigLoader
import loader.FlavorConfigLoader

object AppModule {
    /**
     * All nine arguments go to CleanDbWorker2 in the order declared here. That order must match
     * its constructor, because the call passes them by position.
     */
    fun createArticleRepository(
        mirrorDatabaseHelper: MirrorDatabaseHelper,
        articleHelper: ArticleDao,
        topicLocker: ArticleRef,
        tacoHelper: TopicStore,
        authorHelper: AuthorStore,
        crashlyticsLogger: CrashlyticsLogger,
        contentJobManager: JobScheduler,
        activityLifecycleCallbacks: ActivityCounter,
        cleanDbStatsRepository: TimestampStore
    ): ThrowingCallback = CleanDbWorker2(
        mirrorDatabaseHelper,
        articleHelper,
        topicLocker,
        tacoHelper,
        authorHelper,
        crashlyticsLogger,
        contentJobManager,
        activityLifecycleCallbacks,
        cleanDbStatsRepository
    )

    fun createCleanDbStats(context: Context): TimestampStore = CleanDbStatsStore(context)

    fun createActivityLifecycleCallbacks(): ActivityCounter = ActivityCounter()

    /**
     * JsonAdapterFactory is added before build(), since a built Moshi takes no further factories.
     */
    fun createMoshi(): Moshi {
        val moshi = Moshi.Builder()
            .add(JsonAdapterFactory())
            .build()
        return moshi
    }

    fun createConfigLoader(flavorConfig: FlavorConfig): ConfigLoader {
        return FlavorConfigLoader(flavorConfig)
    }

    fun createRemoteConfigProvider(
        remoteConfig: FeatureConfig,
        tacoHelper: TopicStore
    ): TopStoriesUpdater {
        // The count is read inside a lambda, so the value of top_stories_articles_count is fetched
        // each time TopStoriesUpdater calls it, not once here.
        return TopStoriesUpdater(tacoHelper) { remoteConfig.getLong("top_stories_articles_count") }
    }

    fun createTopicLocker(): ArticleRef {
        return ArticleRef()
    }

    fun createDomainStore(flavorConfig: FlavorConfig, context: Context): DomainChecker {
        // The default domain string is read from resources once, at creation, and handed to
        // AppsDomainChecker as a plain value together with the flavor config.
        val defaultDomain = context.getString(AppsDomainConstants.apps_default_domain)
        return AppsDomainChecker(flavorConfig, defaultDomain)
    }

    fun createFontRepository(
        context: Context
    ): FontProvider {
        return ResourceFontProvider(context)
    }
}
