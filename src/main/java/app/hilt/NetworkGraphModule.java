package app.hilt;

import android.content.Context;

import androidx.startup.AppInitializer;

import com.jaltevio.news.remote.RemoteService;
import com.solrodor.news.initializer.UrlBuilderInitializer;
import com.squareup.moshi.Moshi;

import javax.inject.Singleton;

import app.article.cache.TopicStore;
import app.config.IconsAndUrlsSaver;
import app.config.TopStoriesUpdater;
import app.config2.FlavorConfig;
import app.di.AdsProvider;
import app.di.ArticleServiceProvider;
import app.di.FeedProvider;
import app.di.JsonAdapterProvider;
import app.di.StorageProvider;
import config2.FeatureConfig;
import dagger.Module;
import dagger.Provides;
import data.repository.FontProvider;
import domain.DomainChecker;
import okhttp3.OkHttpClient;
import storage.ConfigurationStorage;
import urls.TopicUrls;

/**
 * The news backend and the app's network plumbing through the app's own providers (app/di): one
 * HTTP client and one JSON reader for the process.
 */
@Module
public abstract class NetworkGraphModule {
  private NetworkGraphModule() {}

  @Provides @Singleton
  static OkHttpClient httpClient() {
    return new OkHttpClient();
  }

  @Provides @Singleton
  static Moshi moshi() {
    return JsonAdapterProvider.provide();
  }

  /**
   * The backend at the base URL urls.TopicUrls holds (set by UrlBuilderInitializer). androidx.startup
   * orders initializers only by their dependencies, so an initializer injected before that step
   * (ShortcutsInitializer's topic repository) has it run first.
   */
  @Provides @Singleton
  static RemoteService.Endpoints endpoints(Context context, OkHttpClient client) {
    if (TopicUrls.INSTANCE.getBaseUrl().isEmpty()) {
      AppInitializer.getInstance(context).initializeComponent(UrlBuilderInitializer.class);
    }
    return RemoteService.Companion.createEndpoints(client);
  }

  @Provides @Singleton
  static FontProvider fontProvider(Context context) {
    return StorageProvider.provide(context);
  }

  @Provides @Singleton
  static DomainChecker domainChecker(FlavorConfig flavorConfig, Context context) {
    return AdsProvider.provide(flavorConfig, context);
  }

  @Provides @Singleton
  static TopStoriesUpdater topStoriesUpdater(FeatureConfig featureConfig, TopicStore topicStore) {
    return ArticleServiceProvider.provide(featureConfig, topicStore);
  }

  /** The backend URLs of the last config the app saved. */
  @Provides @Singleton
  static ConfigurationStorage configurationStorage(Context context) {
    return new ConfigurationStorage(context);
  }

  @Provides @Singleton
  static IconsAndUrlsSaver iconsAndUrlsSaver(ConfigurationStorage storage, FontProvider fontProvider, RemoteService.Endpoints endpoints) {
    return FeedProvider.provide(storage, fontProvider, endpoints);
  }
}
