package app.hilt;

import android.content.Context;

import com.jaltevio.notifications.AirshipNotificationModule;
import com.jaltevio.notifications.NotificationRepositoryFactory;

import javax.inject.Singleton;

import app.article.content.ContentCache;
import app.config2.Branding;
import config.AppConfig;
import config.SyncController;
import dagger.Module;
import dagger.Provides;
import data.repository.TopicRepository;
import di.CoreModule;
import domain.DomainChecker;
import prefs.UserPrefManager;
import scheduling.SchedulerProvider;
import textsize.TextSizeProvider;
import ui.constraint.DomainCheck;

/**
 * The push client (Airship, through the notifications module's factories) and the notification
 * repository over it, and di.CoreModule's bindings the article page reads: link handling, text size
 * and the content cache factory.
 */
public final class CoreScreensModule {
  private CoreScreensModule() {}

  /** What the application takes from the graph at its start: the push client it takes off. */
  public interface AppEntry {
    AppConfig pushClient();
  }

  /** Application level. */
  @Module
  public abstract static class AppBindings {
    @Provides @Singleton
    static AppConfig pushClient(SchedulerProvider schedulers, Branding branding) {
      return new AirshipNotificationModule().createAirshipNotificationService(schedulers, branding);
    }

    @Provides @Singleton
    static SyncController notificationRepository(Context context, AppConfig pushClient, TopicRepository topics) {
      return new NotificationRepositoryFactory().createNotificationRepository(context, pushClient, topics);
    }

    @Provides
    static DomainCheck domainCheck(DomainChecker domainChecker) {
      return CoreModule.INSTANCE.createDomainCheck(domainChecker);
    }

    @Provides
    static TextSizeProvider textSizeProvider(Context context, UserPrefManager prefs) {
      return CoreModule.INSTANCE.createTextSizeProvider(context, prefs);
    }

    @Provides
    static ContentCache.CacheFactory contentCacheFactory() {
      return CoreModule.INSTANCE.createComponentFactory();
    }
  }
}
