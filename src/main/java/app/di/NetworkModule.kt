/*
 * Builds the network-facing managers for articles, remote config and topics. Each function returns
 * the Impl of its interface and passes in the dependencies it was given, without keeping any
 * reference or state of its own. Every call creates a new manager.
 */
package app.di

import app.article.remote.ArticleRequest
import app.article.remote.ArticleRequestManager
import app.config.ConfigMirrorWriter
import app.config2.FlavorConfig
import app.info.AppInfo
import app.mirror.cache.ArticlesCache
import app.mirror.cache.SectionCache
import app.mirror.cache.TopicCache
import app.setup.ConfigRequestManager
import com.jaltevio.news.remote.RemoteService
import kotlinx.coroutines.k0_2
import scheduling.SchedulerProvider
import scheduler.JobScheduler
import topic.remote.TopicFetcher
import topic.remote.TopicRequestManager
import storage.ConfigurationStorage

object NetworkModule {
    /**
     * The request, the k0_2 context, configuration storage and flavor config reach
     * ArticleRequestManager.Impl in the same order they are declared.
     */
    fun createArticleLoader(
        articleRequest: ArticleRequest,
        ioContext: k0_2,
        configurationStorage: ConfigurationStorage,
        flavorConfig: FlavorConfig
    ): ArticleRequestManager {
        return ArticleRequestManager.Impl(
            articleRequest,
            ioContext,
            configurationStorage,
            flavorConfig
        )
    }

    fun createRemoteConfigSync(
        schedulerProvider: SchedulerProvider,
        flavorConfig: FlavorConfig,
        remoteService: RemoteService.Endpoints,
        remoteConfigProcessor: ConfigMirrorWriter,
        appInfo: AppInfo
    ): ConfigRequestManager {
        // Impl takes flavorConfig before schedulerProvider, the reverse of this function's
        // parameter order. Keep that mapping when changing either signature.
        return ConfigRequestManager.Impl(
            flavorConfig,
            schedulerProvider,
            remoteService,
            remoteConfigProcessor,
            appInfo
        )
    }

    fun createTopicRepository(
        topicRequest: TopicFetcher,
        tmJobManager: JobScheduler,
        articlesDataStore: ArticlesCache,
        selectedTopicsStore: SectionCache,
        topicDataStore: TopicCache,
        appInfo: AppInfo,
        schedulerProvider: SchedulerProvider
    ): TopicRequestManager {
        // All seven dependencies go to TopicRequestManager.Impl in declaration order, by position.
        return TopicRequestManager.Impl(
            topicRequest,
            tmJobManager,
            articlesDataStore,
            selectedTopicsStore,
            topicDataStore,
            appInfo,
            schedulerProvider
        )
    }
}
