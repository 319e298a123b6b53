/*
 * Supplies what MainActivity and its view models need. This includes one process-wide ArticleRef,
 * four activity objects built from the current Activity, and three view model keys with their
 * matching map bindings. The executors are each given Dispatchers.getMain() and the injected IO
 * dispatcher.
 */
package app.hilt;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import com.jaltevio.main.ui.main.MainExecutor;
import com.jaltevio.main.ui.main.MainViewModel;
import com.jaltevio.topic.ui.pager.TopicsPagerExecutor;
import com.jaltevio.topic.ui.pager.TopicsPagerViewModel;
import com.jaltevio.topic.ui.single.SingleTopicExecutor;
import com.jaltevio.topic.ui.single.SingleTopicViewModel;

import javax.inject.Singleton;

import analytics.AnalyticsRepository;
import analytics.ShortcutTracker;
import analytics.TopicAnalyticsRepository;
import app.auth4.AuthService;
import app.config2.FlavorConfig;
import app.di.AnalyticsProvider;
import app.network.NetworkChecker;
import app.player.MediaPlaybackController;
import app.player.ReachMediaController;
import app.ump.UmpNavigationFactory;
import app.update.AppUpdater;
import app.update.callback.ActivityResultHandler;
import app.views.FormView;
import app.views.LinkHandler;
import config.SyncController;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import data.repository.RefreshableSetting;
import data.repository.TopicRepository;
import deeplink.DispatcherFactory;
import deeplink.NavigatorFactory;
import domain.DomainChecker;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import news.ui.state.ArticleRef;
import podcast.MediaBrowserConnection;
import prefs.UserPrefManager;

/**
 * The main screen's bindings: what MainActivity injects besides the navigators (NavigationGraphModule),
 * built for the activity, which is the consent form's and the media browser's host, as
 * UmpNavigationFactory, NavigatorFactory and DispatcherFactory build them; and its view models with
 * their executors.
 */
public final class MainScreenModule {
  /**
   * The class is never instantiated, because only its nested modules are used.
   */
  private MainScreenModule() {}

  /** Application level: the topic locker the pager and the content repository share, from the app's provider. */
  @Module
  public abstract static class AppBindings {
    /**
     * As a singleton, the same locker reaches TopicsPagerExecutor and CleanDbWorkModule's clean-up
     * callback, so both see one shared state.
     */
    @Provides @Singleton
    static ArticleRef topicLocker() {
      return AnalyticsProvider.provide();
    }
  }

  /** Activity level. */
  @Module
  public abstract static class ActivityBindings {
    /**
     * The method is unscoped, so every injection point in the activity gets its own dispatcher.
     */
    @Provides
    static ActivityResultHandler linkDispatcher(LinkHandler links, AnalyticsRepository analytics, DomainChecker domains) {
      return DispatcherFactory.INSTANCE.createLinkHandler(links, analytics, domains);
    }

    @Provides
    static FormView formView(Activity activity) {
      // The consent form is built over the current activity, so each activity instance gets its
      // own.
      return UmpNavigationFactory.INSTANCE.createUmpNavigation(activity);
    }

    @Provides
    static AppUpdater appUpdater(Activity activity) {
      return NavigatorFactory.INSTANCE.createNavigator(activity);
    }

    @Provides
    static MediaPlaybackController mediaPlaybackController(Activity activity) {
      // The cast means the host activity must implement MediaBrowserConnection. Injecting this
      // into any other activity compiles but throws ClassCastException when the binding is
      // provided.
      return new ReachMediaController((MediaBrowserConnection) activity);
    }

    /**
     * These three key methods each pair with a map binding of the same class key in ViewModels,
     * and a view model without both entries is not offered.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean mainViewModelKey() {
      return true;
    }

    @Provides
    @IntoMap
    @LazyClassKey(TopicsPagerViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean topicsPagerViewModelKey() {
      return true;
    }

    @Provides
    @IntoMap
    @LazyClassKey(SingleTopicViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean singleTopicViewModelKey() {
      return true;
    }
  }

  /** ViewModel level. */
  @Module
  public abstract static class ViewModels {
    @Binds
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    @HiltViewModelMap
    abstract ViewModel mainViewModel(MainViewModel viewModel);

    @Binds
    @IntoMap
    @LazyClassKey(TopicsPagerViewModel.class)
    @HiltViewModelMap
    abstract ViewModel topicsPagerViewModel(TopicsPagerViewModel viewModel);

    @Binds
    @IntoMap
    @LazyClassKey(SingleTopicViewModel.class)
    @HiltViewModelMap
    abstract ViewModel singleTopicViewModel(SingleTopicViewModel viewModel);

    /** The executor answers on the main thread and does its work on [io]. */
    @Provides
    static MainExecutor mainExecutor(AnalyticsRepository analytics, TopicAnalyticsRepository topicAnalytics,
        NetworkChecker networkChecker, AuthService auth, RefreshableSetting config, TopicRepository topics,
        UserPrefManager prefs, ShortcutTracker shortcuts, FlavorConfig flavor, CoroutineDispatcher io) {
      // Main and IO are both CoroutineDispatcher values, so swapping them still compiles but runs
      // the work on the wrong thread. The main dispatcher must stay just before io.
      return new MainExecutor(analytics, topicAnalytics, networkChecker, auth, config, topics, prefs, shortcuts,
          flavor, Dispatchers.getMain(), io);
    }

    @Provides
    static TopicsPagerExecutor topicsPagerExecutor(TopicRepository topics, TopicAnalyticsRepository topicAnalytics,
        RefreshableSetting config, ArticleRef topicLocker, UserPrefManager prefs, SyncController sync,
        CoroutineDispatcher io) {
      // This executor takes the singleton ArticleRef and the SyncController from
      // CoreScreensModule, along with the same two dispatchers in main-then-IO order.
      return new TopicsPagerExecutor(topics, topicAnalytics, config, topicLocker, prefs, sync, Dispatchers.getMain(), io);
    }

    @Provides
    static SingleTopicExecutor singleTopicExecutor(RefreshableSetting config, TopicRepository topics, AuthService auth,
        ShortcutTracker shortcuts, TopicAnalyticsRepository topicAnalytics, CoroutineDispatcher io) {
      // As with the other executors, it is unscoped, so each view model gets its own executor.
      return new SingleTopicExecutor(config, topics, auth, shortcuts, topicAnalytics, Dispatchers.getMain(), io);
    }
  }
}
