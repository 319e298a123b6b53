/*
 * Builds the AuthAnalytics binding from three collaborators, the Firebase repository, the
 * Chartbeat tracker and the advertising-ID helper, by delegating to the module's
 * provideAnalyticsTracker and passing the result through ProvisionChecks.requireProvided.
 */
package analytics;

import app.analytics2.FirebaseAnalyticsRepository;

import app.analytics.ChartbeatTracker;

import app.advertising.AdvertisingIdHelper;

import tracking.AuthAnalytics;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class CatalogProvider implements BindingFactory {
    public static AuthAnalytics provideCatalog(FirebaseAnalyticsRepository firebaseAnalyticsRepository, ChartbeatTracker chartbeatTracker, AdvertisingIdHelper advertisingIdHelper) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideAnalyticsTracker(firebaseAnalyticsRepository, chartbeatTracker, advertisingIdHelper));
    }
}
