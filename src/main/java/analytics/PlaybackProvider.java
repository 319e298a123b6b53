/*
 * Supplies an ArticleAnalyticsRepository from the module's provideChartbeatTracker, which takes
 * both the Firebase repository and the Chartbeat tracker; the return type is what links the two
 * names, and the result goes through ProvisionChecks.requireProvided.
 */
package analytics;

import app.analytics2.FirebaseAnalyticsRepository;

import app.analytics.ChartbeatTracker;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class PlaybackProvider implements BindingFactory {
    public static ArticleAnalyticsRepository providePlayback(FirebaseAnalyticsRepository firebaseAnalyticsRepository, ChartbeatTracker chartbeatTracker) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideChartbeatTracker(firebaseAnalyticsRepository, chartbeatTracker));
    }
}
