package app.hilt;

import com.jaltevio.news.data.jobs.ArticleContentWorker_HiltModule;
import com.jaltevio.news.remote.MoshiConverterFactory;
import com.jaltevio.news.remote.RemoteService;
import com.jaltevio.social.data.InstagramRemoteService;

import javax.inject.Singleton;

import app.article.cache.ContentStore;
import app.article.cache.ImageContentTypeHelper;
import app.article.cache.PhotoGalleryContentTypeHelper;
import app.article.mapper.ContentMapper;
import app.article.meta.MetricsSink;
import app.article.remote.InstagramEmbedRepository;
import app.article.remote.RemoteContentProcessor;
import app.articles.ArticleDao;
import app.config2.FlavorConfig;
import app.factory.MetricsPrinterFactory;
import app.factory.RepositoryFactory;
import app.mirror.cache.ArticlesCache;
import app.mirror.cache.MirrorDatabaseHelper;
import crashreporting.CrashlyticsLogger;
import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import urls.TopicUrls;

/**
 * An article's body: the content work (ArticleContentWorker, found by the graph's worker factory) stores it through
 * RemoteContentProcessor; Instagram embeds come from the embed service at the news backend's base URL.
 */
@Module(includes = ArticleContentWorker_HiltModule.class)
public abstract class ContentSyncModule {
  private ContentSyncModule() {}

  /** One cache of article bodies: what the content work stores and invalidates is what the article page reads. */
  @Provides @Singleton
  static app.mirror.cache.ContentCache contentCache(ContentStore contents, MetricsSink metrics) {
    return RepositoryFactory.INSTANCE.createContentRepository(contents, metrics);
  }

  /** One per content work: the processor keeps the article it is storing, and works run side by side. */
  @Provides
  static RemoteContentProcessor remoteContentProcessor(MirrorDatabaseHelper helper, ArticleDao articles, OkHttpClient client,
      FlavorConfig flavorConfig, ArticlesCache articlesCache, MetricsSink metrics, CrashlyticsLogger crashlyticsLogger,
      app.mirror.cache.ContentCache contentCache) {
    ContentStore contents = new ContentStore(helper, metrics);
    ImageContentTypeHelper images = new ImageContentTypeHelper(helper);
    InstagramRemoteService.Endpoints instagram = new Retrofit.Builder().baseUrl(TopicUrls.INSTANCE.getBaseUrl()).client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(new MoshiConverterFactory(RemoteService.Companion.getMoshi()))
        .build().create(InstagramRemoteService.Endpoints.class);
    return new RemoteContentProcessor(helper, articles, new InstagramEmbedRepository(instagram, helper, contents, flavorConfig),
        new PhotoGalleryContentTypeHelper(helper, images), images, contents, new ContentMapper(),
        MetricsPrinterFactory.INSTANCE.createMetricsPrinterImpl(metrics), contentCache,
        articlesCache, crashlyticsLogger);
  }
}
