/*
 * Supplies the TopicAnalyticsRepository binding by passing the Firebase repository and Chartbeat
 * tracker to the module's provideRegistrationTracker, then returning that value through
 * ProvisionChecks.requireProvided.
 */
package analytics;

import app.analytics2.FirebaseAnalyticsRepository;

import app.analytics.ChartbeatTracker;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class AnalyticsProvider implements BindingFactory {
    public static TopicAnalyticsRepository provideAnalytics(FirebaseAnalyticsRepository firebaseAnalyticsRepository, ChartbeatTracker chartbeatTracker) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideRegistrationTracker(firebaseAnalyticsRepository, chartbeatTracker));
    }
}
