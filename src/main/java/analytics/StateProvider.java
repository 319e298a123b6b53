package analytics;

import app.analytics2.FirebaseAnalyticsRepository;

import app.analytics.ChartbeatTracker;

import app.tracking.StateTracker;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class StateProvider implements BindingFactory {
    /**
     * The module method's name differs from this provider's name. They are linked by the
     * StateTracker return type.
     */
    public static StateTracker provideState(FirebaseAnalyticsRepository firebaseAnalyticsRepository, ChartbeatTracker chartbeatTracker) {
        return ProvisionChecks.requireProvided(AnalyticsModule.instance.provideEventTracker(firebaseAnalyticsRepository, chartbeatTracker));
    }
}
