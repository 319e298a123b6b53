package analytics;

import app.analytics2.FirebaseAnalyticsRepository;

import app.analytics.ChartbeatTracker;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class StateProvider implements BindingFactory {
    /**
     * The module method's name differs from this provider's name. They are linked by the
     * DiscoverAnalytics return type.
     */
    public static DiscoverAnalytics provideState(FirebaseAnalyticsRepository firebaseAnalyticsRepository, ChartbeatTracker chartbeatTracker) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideEventTracker(firebaseAnalyticsRepository, chartbeatTracker));
    }
}
