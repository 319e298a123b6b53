/*
 * Builds the analytics objects the app uses, each tracker wrapping a shared
 * FirebaseAnalyticsRepository and, for some, a ChartbeatTracker. The Firebase repository and the
 * Chartbeat tracker have to be built first, since nearly every other provider takes them as
 * arguments. Providers return interface types, so callers depend on the interface while the
 * concrete class is chosen here. Function names do not always match the type they return, so look
 * at the return type to find the right provider.
 */
package analytics

import android.app.Application
import android.content.Context
import app.advertising.AdvertisingIdHelper
import tracking.AuthAnalytics
import tracking.VideoTracker
import app.analytics2.ArticleTracker
import app.analytics2.BookmarkTracker
import app.analytics2.DiscoverTracker
import app.analytics2.FirebaseAnalyticsRepository
import app.analytics2.FirebaseAnalyticsRepositoryImpl
import app.analytics2.MainMenuAnalytics
import app.analytics2.PodcastAnalytics
import app.analytics2.SettingsAnalytics
import app.analytics2.ShortcutAnalytics
import app.analytics2.SsoTracker
import app.analytics2.TopicAnalytics
import app.analytics2.VideoAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import app.config2.FlavorConfig
import app.auth4.AuthService
import app.analytics.ChartbeatTracker
import app.analytics.ComscoreActivityCallbacks

object AnalyticsModule {

    /**
     * SsoTracker receives the value returned by observeUserId() when this provider runs, not the
     * AdvertisingIdHelper itself.
     */
    fun provideAnalyticsTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker,
        advertisingIdRepository: AdvertisingIdHelper
    ): AuthAnalytics = SsoTracker(firebaseAnalyticsRepository, chartbeatManager, advertisingIdRepository.observeUserId())

    /**
     * FirebaseAnalytics.getInstance(context) returns Firebase's per-app shared instance, so
     * calling this provider more than once creates new repository wrappers around the same
     * underlying Firebase client.
     */
    fun provideFirebaseAnalyticsRepository(
        context: Context,
        analyticsConfig: AnalyticsConfig,
        flavorConfig: FlavorConfig,
        advertisingIdRepository: AdvertisingIdHelper,
        ssoRepository: AuthService
    ): FirebaseAnalyticsRepository {
        return FirebaseAnalyticsRepositoryImpl(
            context,
            analyticsConfig,
            FirebaseAnalytics.getInstance(context),
            flavorConfig,
            advertisingIdRepository,
            ssoRepository
        )
    }

    fun provideLifecycleCallbacks(config: AnalyticsConfig): Application.ActivityLifecycleCallbacks {
        // The callbacks are returned even when config.isComscoreEnabled is false, so callers can
        // register them unconditionally and let the flag decide.
        return ComscoreActivityCallbacks(config.isComscoreEnabled)
    }

    /**
     * Returns an ArticleTracker as ArticleAnalyticsRepository; like the bookmark, discover and
     * topic providers, it reports both to Firebase and to Chartbeat.
     */
    fun provideChartbeatTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker
    ): ArticleAnalyticsRepository {
        return ArticleTracker(firebaseAnalyticsRepository, chartbeatManager)
    }

    fun provideScreenTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker
    ): BookmarksAnalyticsRepository {
        return BookmarkTracker(firebaseAnalyticsRepository, chartbeatManager)
    }

    /**
     * Only privacyUrl is taken from FlavorConfig; every other Chartbeat setting comes from
     * AnalyticsConfig.
     */
    fun provideChartbeatManager(
        context: Context,
        config: AnalyticsConfig,
        flavorConfig: FlavorConfig
    ): ChartbeatTracker {
        return ChartbeatTracker(context, config, flavorConfig.privacyUrl)
    }

    fun provideEventTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker
    ): DiscoverAnalytics {
        return DiscoverTracker(firebaseAnalyticsRepository, chartbeatManager)
    }

    /**
     * This provider and the settings, podcast, shortcut and video providers wrap only Firebase and
     * send nothing to Chartbeat.
     */
    fun provideUserTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): AnalyticsRepository {
        return MainMenuAnalytics(firebaseAnalyticsRepository)
    }

    fun provideSessionTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): SettingsTracker {
        return SettingsAnalytics(firebaseAnalyticsRepository)
    }

    fun provideNotificationTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): AnalyticsTracker {
        return PodcastAnalytics(firebaseAnalyticsRepository)
    }

    fun provideDeviceTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): ShortcutTracker {
        return ShortcutAnalytics(firebaseAnalyticsRepository)
    }

    fun provideRegistrationTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker
    ): TopicAnalyticsRepository {
        return TopicAnalytics(firebaseAnalyticsRepository, chartbeatManager)
    }

    fun provideMonitoringTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): VideoTracker {
        return VideoAnalytics(firebaseAnalyticsRepository)
    }
}
