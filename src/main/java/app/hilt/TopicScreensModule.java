/*
 * Binds what the topic, digest, discover and bookmarks screens use, at four levels. Application
 * singletons wrap the mirror database (content, image and gallery helpers, the author store). They
 * also build Retrofit services for embeds and comment counts at the base URL TopicUrls holds when
 * each is first provided. The article repository layers SyncProvider over an ArticleRequest, and
 * the bookmarks storage fetches articles through that repository. Activity keys and ViewModel
 * bindings register four view models with Hilt's factory, and the fragment level hands each topic
 * page a fresh executor.
 */
package app.hilt;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.jaltevio.bookmarks.ui.BookmarksViewModel;
import com.jaltevio.discover.ui.discover.DiscoverViewModel;
import com.jaltevio.discover.ui.followedcontent.tags.FollowedTagsViewModel;
import com.jaltevio.news.remote.MoshiConverterFactory;
import com.jaltevio.news.remote.RemoteService;
import com.jaltevio.social.data.InstagramRemoteService;
import com.jaltevio.welverix.ui.WelveRixViewModel;

import javax.inject.Singleton;

import kotlin.coroutines.Continuation;

import analytics.BookmarksAnalyticsRepository;
import analytics.TopicAnalyticsRepository;
import app.adverts.AdvertsRepository;
import app.comments.CommentAccessor;
import app.comments.CommentsAccessor;
import app.network.NetworkChecker;
import app.topic.page.TopicExecutor;
import app.topic.page.TopicViewModel;
import app.topic.page.TopicViewModelFactory;
import com.jaltevio.comments.data.remote.VfCommentsApiV4;
import config2.FeatureConfig;
import javax.inject.Provider;
import kotlinx.coroutines.Dispatchers;
import app.article.cache.AuthorStore;
import app.article.cache.ContentStore;
import app.article.cache.ImageContentTypeHelper;
import app.article.cache.PhotoGalleryContentTypeHelper;
import app.article.cache.TopicStore;
import app.article.mapper.ContentMapper;
import app.article.remote.ArticleRequest;
import app.article.remote.ArticleStoreProcessor;
import app.article.remote.InstagramEmbedRepository;
import app.article.remote.RemoteContentProcessor;
import app.articledetail.ArticleTimeFormatterFactory;
import app.articles.ArticleDao;
import app.auth4.AuthService;
import app.config2.FlavorConfig;
import app.crop.ImageCropResolver;
import app.dateformat.DateFormatter;
import app.di.SyncProvider;
import app.di.ThemeProvider;
import app.factory.MetricsPrinterFactory;
import app.factory.RepositoryFactory;
import app.info.ScreenLayout;
import app.mirror.cache.ArticlesCache;
import app.mirror.cache.MirrorDatabaseHelper;
import app.remote.RemoteServiceModule;
import app.welverix.WelveRixDataSource;
import app.welverix.WelveRixProcessor;
import bookmarks.BookmarksRepository;
import bookmarkstorage.BookmarksStorage;
import config.SyncController;
import crashreporting.CrashlyticsLogger;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import data.repository.ArticleRepository;
import data.repository.AuthorRepository;
import data.repository.TopicRepository;
import digest.usecase.DigestUseCaseFactory;
import discover.data.DigestUseCases;
import kotlinx.coroutines.CoroutineDispatcher;
import app.article.meta.MetricsSink;
import news.data.article.ArticleAccessor;
import news.data.author.AuthorAccessor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import scheduler.JobScheduler;
import storage.ConfigurationStorage;
import urls.TopicUrls;

/**
 * The topic, digest, discover and bookmarks screens' bindings: the article,
 * author and bookmark stores they read, the digest source, and what their fragments inject, through
 * the project's own factories and providers where it has them.
 */
public final class TopicScreensModule {
  /**
   * Only the nested classes are modules.
   */
  private TopicScreensModule() {}

  /** Application level: the stores and sources, one each for the process. */
  @Module
  public abstract static class AppBindings {
    @Provides @Singleton
    static ContentStore contentStore(MirrorDatabaseHelper helper, MetricsSink metrics) {
      // The singleton content store other bindings inject; the article store processor in
      // TopicGraphModule builds its own.
      return new ContentStore(helper, metrics);
    }

    @Provides @Singleton
    static ImageContentTypeHelper imageContentTypes(MirrorDatabaseHelper helper) {
      return new ImageContentTypeHelper(helper);
    }

    @Provides @Singleton
    static PhotoGalleryContentTypeHelper galleryContentTypes(MirrorDatabaseHelper helper, ImageContentTypeHelper images) {
      // Takes the singleton image helper above, so both share it.
      return new PhotoGalleryContentTypeHelper(helper, images);
    }

    /** The embed service answers at the news backend's base URL. */
    @Provides @Singleton
    static InstagramEmbedRepository instagram(OkHttpClient client, MirrorDatabaseHelper helper, ContentStore contents,
        FlavorConfig flavorConfig) {
      // The base URL is read when this singleton is first provided, so a later change in TopicUrls
      // does not reach it. Moshi comes from RemoteService's companion, not the injected singleton.
      // The RxJava 2 adapter lets the endpoint methods return RxJava types.
      InstagramRemoteService.Endpoints endpoints = new Retrofit.Builder()
          .baseUrl(TopicUrls.INSTANCE.getBaseUrl())
          .client(client)
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .addConverterFactory(new MoshiConverterFactory(RemoteService.Companion.getMoshi()))
          .build()
          .create(InstagramRemoteService.Endpoints.class);
      return new InstagramEmbedRepository(endpoints, helper, contents, flavorConfig);
    }

    @Provides @Singleton
    static ArticleRepository articleRepository(RemoteService.Endpoints endpoints, ArticleDao articleDao, MirrorDatabaseHelper helper,
        ArticleStoreProcessor processor, CoroutineDispatcher io, ConfigurationStorage storage, FlavorConfig flavorConfig,
        ArticlesCache articles, ContentStore contents, MetricsSink metrics, PhotoGalleryContentTypeHelper galleries,
        InstagramEmbedRepository instagram, JobScheduler jobs, RemoteContentProcessor contentProcessor,
        app.mirror.cache.ContentCache contentCache) {
      // Wraps an ArticleRequest (endpoints, DAO, database helper and article processor) in
      // SyncProvider with the io dispatcher, saved configuration and flavor config. It then hands
      // that, with the caches, content stores and embed repository, to ArticleAccessor.
      return new ArticleAccessor(
          SyncProvider.provide(new ArticleRequest(endpoints, articleDao, helper, processor), io, storage, flavorConfig),
          articles, contentCache, articleDao, contents, galleries,
          instagram, jobs, contentProcessor);
    }

    @Provides @Singleton
    static AuthorRepository authorRepository(MirrorDatabaseHelper helper) {
      // The author store and the accessor both use the same database helper.
      return new AuthorAccessor(new AuthorStore(helper), helper);
    }

    /** A bookmark fetches its article, so it can be read offline (the fetch's result is not read). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Provides @Singleton
    static BookmarksRepository bookmarksRepository(Context context, ArticleRepository articles) {
      // The raw Continuation cast lets a Java lambda call the suspending fetchArticle; the second
      // lambda passes on only the first component of what getArticlesByIds returns.
      return new BookmarksStorage(context, (articleId, continuation) -> articles.fetchArticle(articleId, (Continuation) continuation),
          ids -> articles.getArticlesByIds(ids).getFirst());
    }

    @Provides
    static DigestUseCases digestUseCases(TopicRepository topics, AuthorRepository authors, SyncController notifications) {
      // Unscoped, so each injection gets new use cases over the topic and author repository
      // singletons.
      return DigestUseCaseFactory.INSTANCE.create(topics, authors, notifications);
    }

    @Provides @Singleton
    static WelveRixDataSource welveRixDataSource(Context context, RemoteService.Endpoints endpoints, ArticleDao articleDao,
        MirrorDatabaseHelper helper, TopicStore topicStore, ArticleStoreProcessor processor,
        RemoteContentProcessor contentProcessor, CrashlyticsLogger crashlyticsLogger) {
      // The WelveRix processor is built inline from the same DAO, TopicStore and article processor
      // the topic sync uses, plus the remote content processor.
      return RemoteServiceModule.provideRemoteService(context, endpoints, articleDao,
          new WelveRixProcessor(helper, articleDao, topicStore, processor, contentProcessor, crashlyticsLogger));
    }

    /** The comments service's count API, answered at the news backend's base URL. */
    @Provides @Singleton
    static CommentsAccessor commentsAccessor(OkHttpClient client) {
      // Built like the embed service but with no call adapter factory, so its endpoints use
      // Retrofit's default call types.
      return new CommentAccessor(new Retrofit.Builder()
          .baseUrl(TopicUrls.INSTANCE.getBaseUrl())
          .client(client)
          .addConverterFactory(new MoshiConverterFactory(RemoteService.Companion.getMoshi()))
          .build()
          .create(VfCommentsApiV4.class));
    }

    @Provides @Singleton
    static AdvertsRepository advertsRepository(Context context) {
      // The app.adverts repository, built with a context; the topic executor and the article
      // detail executor inject this one.
      return new AdvertsRepository.Impl(context);
    }

    @Provides @Singleton
    static NetworkChecker networkChecker(Context context) {
      // NetworkChecker comes from ThemeProvider as a singleton; the reader's wrapper executor and
      // the topic executor share it.
      return ThemeProvider.provide(context);
    }

    @Provides @Singleton
    static DateFormatter dateFormatter(Context context) {
      return ArticleTimeFormatterFactory.INSTANCE.createTimeFormatter(context);
    }

    @Provides @Singleton
    static ImageCropResolver imageCropResolver(Context context, FlavorConfig flavorConfig, ScreenLayout screenLayout) {
      // Unlike the other singletons here, it also depends on the screen layout.
      return new ImageCropResolver(context, flavorConfig, screenLayout);
    }
  }

  /** Activity level: the keys of the view models Hilt's factory makes. */
  @Module
  public abstract static class ActivityBindings {
    /**
     * Hilt's factory uses these keys to tell which classes it may build; each pairs with the
     * binding of the same class in ViewModels.
     */
    @Provides @IntoMap @LazyClassKey(WelveRixViewModel.class) @HiltViewModelMap.KeySet
    static Boolean welveRixKey() { return true; }

    @Provides @IntoMap @LazyClassKey(DiscoverViewModel.class) @HiltViewModelMap.KeySet
    static Boolean discoverKey() { return true; }

    @Provides @IntoMap @LazyClassKey(FollowedTagsViewModel.class) @HiltViewModelMap.KeySet
    static Boolean followedTagsKey() { return true; }

    @Provides @IntoMap @LazyClassKey(BookmarksViewModel.class) @HiltViewModelMap.KeySet
    static Boolean bookmarksKey() { return true; }
  }

  /** Fragment level: the topic page's view model factory. */
  @Module
  public abstract static class FragmentBindings {
    /** Each topic page's view model gets its own executor; the executor answers on the main thread. */
    @Provides
    static TopicViewModelFactory topicViewModelFactory(Provider<TopicExecutor> executors) {
      // Each call asks the provider for an executor. Because topicExecutor is unscoped, every
      // topic page's view model gets a new one, built with its key, first-topic flag, subscription
      // flag and subscriptions.
      return (topicKey, isFirstTopic, isSubscriptionRequired, subscriptions) ->
          new TopicViewModel(executors.get(), topicKey, isFirstTopic, isSubscriptionRequired, subscriptions);
    }

    @Provides
    static TopicExecutor topicExecutor(TopicRepository topics, ArticleRepository articles, CommentsAccessor comments,
        AuthService auth, BookmarksRepository bookmarks, BookmarksAnalyticsRepository bookmarksAnalytics,
        AdvertsRepository adverts, NetworkChecker networkChecker, FlavorConfig flavorConfig, ScreenLayout screenLayout,
        FeatureConfig featureConfig, TopicAnalyticsRepository topicAnalytics, CoroutineDispatcher io) {
      // The main dispatcher comes from Dispatchers and the io dispatcher from the graph; the
      // repositories, comments accessor, adverts and network checker are the singletons above.
      return new TopicExecutor(topics, articles, comments, auth, bookmarks, bookmarksAnalytics, adverts, networkChecker,
          flavorConfig, screenLayout, featureConfig, topicAnalytics, Dispatchers.getMain(), io);
    }
  }

  /** ViewModel level. */
  @Module
  public abstract static class ViewModels {
    /**
     * Binds each view model into the map Hilt's factory builds from; the class keys match the key
     * set in ActivityBindings.
     */
    @Binds @IntoMap @LazyClassKey(WelveRixViewModel.class) @HiltViewModelMap
    abstract ViewModel welveRix(WelveRixViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(DiscoverViewModel.class) @HiltViewModelMap
    abstract ViewModel discover(DiscoverViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(FollowedTagsViewModel.class) @HiltViewModelMap
    abstract ViewModel followedTags(FollowedTagsViewModel viewModel);

    @Binds @IntoMap @LazyClassKey(BookmarksViewModel.class) @HiltViewModelMap
    abstract ViewModel bookmarks(BookmarksViewModel viewModel);
  }
}
