/*
 * Builds the app's settings objects from the Context through the AppModule and AppConfigModule
 * singletons. It also provides the remote config source, the IO dispatcher, and the database
 * helper with the topic store over it. Most bindings are process singletons, but the dispatcher is
 * unscoped.
 */
package app.hilt;

import android.content.Context;

import javax.inject.Singleton;

import analytics.AnalyticsConfig;
import app.article.cache.TopicStore;
import app.auth.model.SsoConfig;
import app.auth4.AuthService;
import app.config2.Branding;
import app.config2.FlavorConfig;
import app.config3.AppConfigModule;
import app.config3.AppModule;
import app.factory.CoreFactory;
import app.info.AppInfo;
import app.info.ScreenLayout;
import app.mirror.cache.MirrorDatabaseHelper;
import app.model.Flagged;
import config2.FeatureConfig;
import crashreporting.CrashlyticsLogger;
import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import remoteconfig.FirebaseRemoteConfigSource;

/**
 * The app's settings (app.config3's factories), its remote config and the work dispatcher, one
 * instance each for the process.
 */
@Module
public abstract class ConfigGraphModule {
  /**
   * The module is never instantiated, because Dagger calls only the static methods.
   */
  private ConfigGraphModule() {}

  @Provides @Singleton
  static FlavorConfig flavorConfig(Context context) {
    return AppConfigModule.INSTANCE.provideAppConfig(context);
  }

  @Provides @Singleton
  static AppInfo appInfo(Context context) {
    return AppModule.INSTANCE.provideApiConfig(context);
  }

  @Provides @Singleton
  static ScreenLayout screenLayout(Context context) {
    return AppModule.INSTANCE.provideDeviceConfig(context);
  }

  @Provides @Singleton
  static Flagged adConfig(Context context) {
    return AppModule.INSTANCE.provideAdConfig(context);
  }

  @Provides @Singleton
  static Branding pushConfig(Context context) {
    return AppModule.INSTANCE.providePushConfig(context);
  }

  /**
   * AuthGraphModule reads this config to build the social providers and AuthRepository. It
   * therefore must not come to need AuthService or the analytics config, or Dagger reports a
   * cycle.
   */
  @Provides @Singleton
  static SsoConfig ssoConfig(Context context) {
    return AppModule.INSTANCE.provideLiveRampConfig(context);
  }

  /**
   * This is the only settings binding here that needs the login graph, because it takes
   * AuthService.
   */
  @Provides @Singleton
  static AnalyticsConfig analyticsConfig(Context context, AuthService authService) {
    return AppModule.INSTANCE.provideAnalyticsConfig(context, authService);
  }

  /** Firebase Remote Config, with the defaults of res/xml/remote_config_defaults. */
  @Provides @Singleton
  static FeatureConfig featureConfig() {
    return new FirebaseRemoteConfigSource();
  }

  /** Where the initializers and repositories do their blocking work. */
  @Provides
  static CoroutineDispatcher ioContext() {
    // The IO dispatcher is the one Dispatchers.IO object, so leaving the binding unscoped still
    // gives every caller the same pool.
    return Dispatchers.getIO();
  }

  /**
   * There is one helper per process, and it is also the one TopicStore, CleanDbWorkModule and
   * ContentSyncModule receive.
   */
  @Provides @Singleton
  static MirrorDatabaseHelper databaseHelper(Context context, CrashlyticsLogger crashlyticsLogger) {
    return CoreFactory.INSTANCE.createDatabaseHelper(context, crashlyticsLogger);
  }

  /**
   * The store wraps the singleton helper, so it reads the same database as the clean-DB work.
   */
  @Provides @Singleton
  static TopicStore topicStore(MirrorDatabaseHelper databaseHelper) {
    return CoreFactory.INSTANCE.createTacoHelper(databaseHelper);
  }
}
