/*
 * Binds the article reader into Hilt at three levels: singletons for the process, view-model keys
 * for activities, and the view models with their MVIKotlin store factories and executors. The
 * wrapper executor and the detail executor both take the main dispatcher from Dispatchers and the
 * io dispatcher from the graph. The leaderboard adverts repository built here feeds the wrapper
 * executor, while the detail executor takes the separate app.adverts repository. The in-read ad
 * controller is new for each injection but always gets the one shared limiter.
 */
package app.hilt;

import androidx.lifecycle.ViewModel;

import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory;
import com.jaltevio.article.ui.detail.ArticleDetailViewModel;
import com.jaltevio.article.ui.wrapper.ArticleWrapperDeepLinkDelegate;
import com.jaltevio.article.ui.wrapper.ArticleWrapperDelegate;
import com.jaltevio.article.ui.wrapper.ArticleWrapperExecutor;
import com.jaltevio.article.ui.wrapper.ArticleWrapperFactory;
import com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel;
import com.squareup.moshi.Moshi;

import javax.inject.Singleton;

import ads.TeadsLimiter;
import adverts.AdvertsRepository;
import analytics.ArticleAnalyticsRepository;
import analytics.BookmarksAnalyticsRepository;
import app.article.cache.ContentStore;
import app.articledetail2.ArticleDetailExecutor;
import app.articledetail2.ArticleDetailStoreFactory;
import app.auth4.AuthService;
import app.config2.FlavorConfig;
import app.mirror.cache.MirrorDatabaseHelper;
import app.model.Flagged;
import app.network.NetworkChecker;
import app.tweet.TweetParser;
import app.ui.image.ImageCallback;
import bookmarks.BookmarksRepository;
import config2.FeatureConfig;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import data.repository.ArticleRepository;
import data.repository.TopicRepository;
import di.AdsModule;
import di.MelsadexLimiterProvider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import melsadex.MelsadexController;
import placeholder.PlaceholderProvider;
import subscription.SubscriptionRepository;
import topic.TopicLocker;

/**
 * The article reader's bindings: the wrapper activity's and the article page's view
 * models with their stores and executors, the page's in-read ad controller and tweet parser, and
 * what the reader keeps for the app (the locked topic, the in-read ads' limiter, the leaderboard
 * ads' repository).
 */
public final class ReaderScreensModule {
  /**
   * Only the nested classes are modules; this holder is never instantiated.
   */
  private ReaderScreensModule() {}

  /** Application level. */
  @Module
  public abstract static class AppBindings {
    /**
     * Singleton, so each wrapper executor built below gets the same locker.
     */
    @Provides @Singleton
    static TopicLocker topicLocker() {
      return new TopicLocker();
    }

    /**
     * This is adverts.AdvertsRepository, a different type from the app.adverts one the detail page
     * takes, and it is built without a context.
     */
    @Provides @Singleton
    static AdvertsRepository leaderboardAdverts() {
      return new AdvertsRepository.Impl();
    }

    /** Shared, so a placement that came back empty stays skipped on the next pages. */
    @Provides @Singleton
    static TeadsLimiter melsadexLimiter() {
      return MelsadexLimiterProvider.INSTANCE.createMelsadexLimiter();
    }

    /** The placeholders the article page's views show while their images load (AppDependencies' bookmarksRepository). */
    @Provides
    static ImageCallback imagePlaceholders(PlaceholderProvider placeholders) {
      // Returns the provider itself, so PlaceholderProvider must implement ImageCallback; this
      // binding is unscoped, so how PlaceholderProvider is bound decides whether the instance is
      // shared.
      return placeholders;
    }

    @Provides
    static TweetParser tweetParser(MirrorDatabaseHelper helper, ContentStore contentStore, FlavorConfig flavorConfig, Moshi moshi) {
      // Fully qualified because the implementation shares the simple name TweetParser with the
      // bound type; a new parser is made for each injection.
      return new app.tweet.mapper.TweetParser(helper, contentStore, flavorConfig, moshi);
    }

    @Provides
    static MelsadexController melsadexController(Flagged adsConfig, ArticleAnalyticsRepository analytics, TeadsLimiter limiter) {
      return AdsModule.INSTANCE.createAdsController(adsConfig, analytics, limiter);
    }
  }

  /** Activity level. */
  @Module
  public abstract static class ActivityBindings {
    /**
     * Hilt's view-model factory reads this key set to tell which classes it builds; only the key
     * matters, and it pairs with the binding under the same class in ViewModels.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ArticleWrapperViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean articleWrapperViewModelKey() {
      return true;
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArticleDetailViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean articleDetailViewModelKey() {
      return true;
    }
  }

  /** ViewModel level. */
  @Module
  public abstract static class ViewModels {
    /**
     * LazyClassKey keys the map by class name, so the view model class is loaded only when the
     * factory looks it up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ArticleWrapperViewModel.class)
    @HiltViewModelMap
    abstract ViewModel articleWrapperViewModel(ArticleWrapperViewModel viewModel);

    @Binds
    @IntoMap
    @LazyClassKey(ArticleDetailViewModel.class)
    @HiltViewModelMap
    abstract ViewModel articleDetailViewModel(ArticleDetailViewModel viewModel);

    @Provides
    static ArticleWrapperFactory articleWrapperFactory(ArticleWrapperExecutor executor) {
      // A fresh DefaultStoreFactory on every call, wrapped before it reaches the wrapper factory
      // together with the injected executor.
      return new ArticleWrapperFactory(new l1.d_2(new DefaultStoreFactory()), executor);
    }

    /** The executor answers on the main thread and reads and writes on [io]. */
    @Provides
    static ArticleWrapperExecutor articleWrapperExecutor(CoroutineDispatcher io, NetworkChecker networkChecker,
        BookmarksRepository bookmarks, AuthService auth, TopicRepository topics, FlavorConfig flavorConfig,
        ArticleAnalyticsRepository articleAnalytics, BookmarksAnalyticsRepository bookmarksAnalytics,
        ArticleRepository articles, TopicLocker topicLocker, AdvertsRepository adverts, FeatureConfig remoteConfig,
        SubscriptionRepository subscriptions) {
      // Read once, so the executor and both delegates share one main dispatcher.
      CoroutineDispatcher main = Dispatchers.getMain();
      // The delegates are built here rather than injected, so each executor owns its own pair.
      return new ArticleWrapperExecutor(main, io,
          new ArticleWrapperDelegate(main, io, networkChecker, bookmarks, auth, topics, flavorConfig, articleAnalytics,
              bookmarksAnalytics),
          new ArticleWrapperDeepLinkDelegate(main, io, networkChecker, articles, articleAnalytics, flavorConfig),
          articles, topics, topicLocker, adverts, flavorConfig, remoteConfig, subscriptions);
    }

    @Provides
    static ArticleDetailStoreFactory articleDetailStoreFactory(CoroutineDispatcher io, ArticleRepository articles,
        TopicRepository topics, ArticleAnalyticsRepository articleAnalytics, app.adverts.AdvertsRepository pageAdverts) {
      // Unscoped: every injection builds a new store factory and executor, and the executor gets
      // the page adverts repository, not the leaderboard one.
      return new ArticleDetailStoreFactory(new DefaultStoreFactory(),
          new ArticleDetailExecutor(Dispatchers.getMain(), io, articles, topics, articleAnalytics, pageAdverts));
    }
  }
}
