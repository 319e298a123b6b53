/*
 * Builds the process-wide topic and article graph: DAOs and caches over the mirror database, the
 * processor that stores fetched articles, the topic fetcher and request manager, the config
 * refresher, and the topic repository on top of them. Topic data flows from
 * RemoteService.Endpoints through TopicFetcher and its sync processor into the DAO and TopicStore.
 * The config path writes what it receives through ConfigMirrorWriter. Every binding is a
 * singleton, so all consumers share one instance of each.
 */
package app.hilt;

import android.content.Context;

import com.jaltevio.news.remote.RemoteService;
import com.squareup.moshi.Moshi;

import javax.inject.Singleton;

import app.article.cache.ContentStore;
import app.article.cache.ImageContentTypeHelper;
import app.article.cache.OnboardingDao;
import app.article.cache.PhotoGalleryContentTypeHelper;
import app.article.cache.TopicStore;
import app.article.mapper.ContentMapper;
import app.article.meta.MetricsSink;
import app.article.remote.ArticleStoreProcessor;
import app.articles.ArticleDao;
import app.config.ConfigMirrorWriter;
import app.config.IconsAndUrlsSaver;
import app.config.OnboardingGroupsSaver;
import app.config.TopStoriesUpdater;
import app.config.TopicsSaver;
import app.config2.FlavorConfig;
import app.di.PreferencesProvider;
import app.di.RemoteApiProvider;
import app.di.SearchProvider;
import app.factory.CoreFactory;
import app.factory.MetricsPrinterFactory;
import app.factory.RepositoryFactory;
import app.info.AppInfo;
import app.mirror.cache.ArticlesCache;
import app.mirror.cache.MirrorDatabaseHelper;
import app.mirror.cache.SectionCache;
import app.mirror.cache.TopicCache;
import app.setup.ConfigRequestManager;
import app.topic.TopicRepositoryImpl;
import config2.FeatureConfig;
import config3.ConfigRefresher;
import crashreporting.CrashlyticsLogger;
import dagger.Module;
import dagger.Provides;
import data.repository.RefreshableSetting;
import data.repository.TopicRepository;
import scheduler.JobScheduler;
import scheduling.SchedulerProvider;
import storage.ConfigurationStorage;
import topic.remote.TopicFetcher;
import topic.remote.TopicRequestManager;
import topic.remote.TopicSyncProcessor;

/**
 * Topics and their articles: the caches over the app's SQLite stores, the topic sync from the news backend and
 * the config refresh, through the app's own factories and providers.
 */
@Module
public abstract class TopicGraphModule {
  /**
   * All providers are static, so the module is never instantiated.
   */
  private TopicGraphModule() {}

  @Provides @Singleton
  static MetricsSink metricsSink(AppInfo appInfo) {
    // This one sink feeds the topic and article caches and the article processor below.
    return CoreFactory.INSTANCE.createMetricsPrinter(appInfo);
  }

  @Provides @Singleton
  static ArticleDao articleDao(Context context, MirrorDatabaseHelper databaseHelper, Moshi moshi, FlavorConfig flavorConfig) {
    // Takes the process Moshi singleton and the flavor config along with the database helper; the
    // article cache, processor and fetcher below all share this DAO.
    return CoreFactory.INSTANCE.createArticleRepository(context, databaseHelper, moshi, flavorConfig);
  }

  @Provides @Singleton
  static OnboardingDao onboardingDao(MirrorDatabaseHelper databaseHelper) {
    return CoreFactory.INSTANCE.createOnBoardingHelper(databaseHelper);
  }

  @Provides @Singleton
  static JobScheduler jobScheduler(Context context) {
    return PreferencesProvider.provide(context);
  }

  @Provides @Singleton
  static TopicCache topicCache(TopicStore topicStore, MetricsSink metrics) {
    return RepositoryFactory.INSTANCE.createTacoRepositoryImpl(topicStore, metrics);
  }

  @Provides @Singleton
  static SectionCache sectionCache(OnboardingDao onboardingDao, TopicStore topicStore) {
    // The section cache reads onboarding data through the DAO above and topics through TopicStore.
    return RepositoryFactory.INSTANCE.createOnBoardingRepository(onboardingDao, topicStore);
  }

  @Provides @Singleton
  static ArticlesCache articlesCache(TopicStore topicStore, ArticleDao articleDao, MetricsSink metrics) {
    return RepositoryFactory.INSTANCE.createTacoRepository(topicStore, articleDao, metrics);
  }

  @Provides @Singleton
  static ArticleStoreProcessor articleStoreProcessor(MirrorDatabaseHelper helper, ArticleDao articleDao, MetricsSink metrics,
      JobScheduler jobs, FlavorConfig flavorConfig) {
    // One image helper is shared by the gallery helper and the processor. This ContentStore and
    // these helpers are new objects owned by the processor, separate from the singletons
    // TopicScreensModule provides.
    ImageContentTypeHelper images = new ImageContentTypeHelper(helper);
    return new ArticleStoreProcessor(articleDao, new ContentStore(helper, metrics), new PhotoGalleryContentTypeHelper(helper, images),
        images, new ContentMapper(), jobs, MetricsPrinterFactory.INSTANCE.createMetricsPrinterImpl(metrics), flavorConfig);
  }

  @Provides @Singleton
  static TopicFetcher topicFetcher(RemoteService.Endpoints endpoints, MirrorDatabaseHelper helper, ArticleDao articleDao,
      TopicStore topicStore, ArticleStoreProcessor processor, CrashlyticsLogger crashlyticsLogger) {
    // The sync processor is built inline, so only this fetcher uses it; it gets the shared DAO,
    // TopicStore, article processor and crash logger.
    return new TopicFetcher(endpoints, new TopicSyncProcessor(helper, articleDao, topicStore, processor, crashlyticsLogger));
  }

  @Provides @Singleton
  static TopicRequestManager topicRequestManager(TopicFetcher fetcher, JobScheduler jobs, ArticlesCache articles, SectionCache sections,
      TopicCache topics, AppInfo appInfo, SchedulerProvider schedulers) {
    // Gets the fetcher, the three caches and both schedulers; the topic repository below reaches
    // topic requests only through it.
    return SearchProvider.provide(fetcher, jobs, articles, sections, topics, appInfo, schedulers);
  }

  @Provides @Singleton
  static RefreshableSetting refreshableSetting(SchedulerProvider schedulers, FlavorConfig flavorConfig, RemoteService.Endpoints endpoints,
      MirrorDatabaseHelper helper, IconsAndUrlsSaver iconsAndUrls, OnboardingDao onboardingDao, SectionCache sections, TopicCache topics,
      TopicStore topicStore, TopStoriesUpdater topStories, AppInfo appInfo, ConfigurationStorage storage) {
    // The writer groups three savers: icons and URLs, onboarding groups over the section and topic
    // caches, and topics over TopicStore with the top-stories updater.
    ConfigMirrorWriter writer = new ConfigMirrorWriter(helper, iconsAndUrls, new OnboardingGroupsSaver(onboardingDao, sections, topics),
        new TopicsSaver(topicStore, flavorConfig, topStories));
    ConfigRequestManager requests = RemoteApiProvider.provide(schedulers, flavorConfig, endpoints, writer, appInfo);
    // ConfigRefresher, returned as RefreshableSetting, pairs the request manager with
    // ConfigurationStorage, which holds the saved config's URLs.
    return new ConfigRefresher(requests, storage);
  }

  @Provides @Singleton
  static TopicRepository topicRepository(TopicRequestManager requests, TopicCache topics, SectionCache sections, TopicStore topicStore,
      SchedulerProvider schedulers, FlavorConfig flavorConfig, RefreshableSetting config, FeatureConfig featureConfig) {
    // The repository gets the config refresher above as its RefreshableSetting, alongside the
    // topic request manager, caches and schedulers.
    return new TopicRepositoryImpl(requests, topics, sections, topicStore, schedulers, flavorConfig, config, featureConfig);
  }
}
