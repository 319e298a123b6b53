/*
 * Provides the app's analytics objects as application-wide singletons. A user preference store
 * feeds the advertising id helper. That helper, together with the context and configs, builds the
 * single Firebase repository, while the Chartbeat tracker is built from the context and configs
 * alone. Every tracker and repository below is made by a provider call from the shared Firebase
 * repository, some also taking the Chartbeat tracker or the id helper, so they all report through
 * the same instances. Dagger works out the build order from the parameters.
 */
package app.hilt;

import android.content.Context;

import javax.inject.Singleton;

import analytics.AnalyticsConfig;
import analytics.AnalyticsRepository;
import analytics.AnalyticsTracker;
import analytics.ArticleAnalyticsRepository;
import analytics.BookmarksAnalyticsRepository;
import analytics.DiscoverAnalytics;
import analytics.SettingsTracker;
import analytics.ShortcutTracker;
import analytics.TopicAnalyticsRepository;
import app.advertising.AdvertisingIdFetcher;
import app.advertising.AdvertisingIdHelper;
import app.advertising.UserIdProvider;
import app.analytics.ChartbeatTracker;
import app.analytics2.FirebaseAnalyticsRepository;
import app.auth4.AuthService;
import app.config2.FlavorConfig;
import app.factory.ContextFactory;
import dagger.Module;
import dagger.Provides;
import prefs.UserPrefManager;
import scheduling.SchedulerProvider;
import tracking.AuthAnalytics;
import tracking.VideoTracker;

/**
 * The analytics layer through the app's own providers (analytics/*Provider): one Firebase
 * repository and one Chartbeat tracker, shared by every tracker; the installation's user id.
 */
@Module
public abstract class AnalyticsGraphModule {
  /**
   * Only static provider methods are used, so the module is never instantiated.
   */
  private AnalyticsGraphModule() {}

  @Provides @Singleton
  static UserPrefManager userPrefManager(Context context) {
    return ContextFactory.INSTANCE.createLocalStore(context);
  }

  /** The advertising id from Play services, else the stored or a random id. */
  @Provides @Singleton
  static AdvertisingIdHelper advertisingIdHelper(UserPrefManager prefs, SchedulerProvider schedulers) {
    // The fetcher and the random id source are made here rather than injected, so they cannot be
    // swapped through the graph; only prefs and schedulers come from the graph.
    return new UserIdProvider(new AdvertisingIdFetcher.PlayServicesIdFetcher(), new UserIdProvider.UuidRandomIdSource(), prefs, schedulers);
  }

  /**
   * Because it is a singleton, this one repository is the instance every provider below receives.
   */
  @Provides @Singleton
  static FirebaseAnalyticsRepository firebaseAnalytics(Context context, AnalyticsConfig config, FlavorConfig flavorConfig, AdvertisingIdHelper idHelper, AuthService authService) {
    return analytics.ClientProvider.provideClient(context, config, flavorConfig, idHelper, authService);
  }

  @Provides @Singleton
  static ChartbeatTracker chartbeat(Context context, AnalyticsConfig config, FlavorConfig flavorConfig) {
    return analytics.ConfigProvider.provideConfig(context, config, flavorConfig);
  }

  /**
   * Unlike the other trackers, this one also takes the id helper.
   */
  @Provides @Singleton
  static AuthAnalytics authAnalytics(FirebaseAnalyticsRepository firebase, ChartbeatTracker chartbeat, AdvertisingIdHelper idHelper) {
    return analytics.CatalogProvider.provideCatalog(firebase, chartbeat, idHelper);
  }

  @Provides @Singleton
  static TopicAnalyticsRepository topicAnalytics(FirebaseAnalyticsRepository firebase, ChartbeatTracker chartbeat) {
    return analytics.AnalyticsProvider.provideAnalytics(firebase, chartbeat);
  }

  @Provides @Singleton
  static ArticleAnalyticsRepository articleAnalytics(FirebaseAnalyticsRepository firebase, ChartbeatTracker chartbeat) {
    return analytics.PlaybackProvider.providePlayback(firebase, chartbeat);
  }

  @Provides @Singleton
  static BookmarksAnalyticsRepository bookmarksAnalytics(FirebaseAnalyticsRepository firebase, ChartbeatTracker chartbeat) {
    return analytics.QueueProvider.provideQueue(firebase, chartbeat);
  }

  @Provides @Singleton
  static DiscoverAnalytics discoverAnalytics(FirebaseAnalyticsRepository firebase, ChartbeatTracker chartbeat) {
    return analytics.StateProvider.provideState(firebase, chartbeat);
  }

  /**
   * From here on, each object needs only the Firebase repository.
   */
  @Provides @Singleton
  static AnalyticsRepository analyticsRepository(FirebaseAnalyticsRepository firebase) {
    return analytics.RepositoryProvider.provideRepository(firebase);
  }

  @Provides @Singleton
  static SettingsTracker settingsTracker(FirebaseAnalyticsRepository firebase) {
    return analytics.CacheProvider.provideCache(firebase);
  }

  /**
   * Bound as the plain AnalyticsTracker type, so any injection of AnalyticsTracker gets this
   * object.
   */
  @Provides @Singleton
  static AnalyticsTracker podcastTracker(FirebaseAnalyticsRepository firebase) {
    return analytics.SettingsProvider.provideSettings(firebase);
  }

  @Provides @Singleton
  static ShortcutTracker shortcutTracker(FirebaseAnalyticsRepository firebase) {
    return analytics.EventsProvider.provideEvents(firebase);
  }

  @Provides @Singleton
  static VideoTracker videoTracker(FirebaseAnalyticsRepository firebase) {
    return analytics.SyncProvider.provideSync(firebase);
  }
}
