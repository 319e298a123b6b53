/*
 * Supplies a BookmarksAnalyticsRepository by calling the module's provideScreenTracker with the
 * Firebase repository and Chartbeat tracker; the names differ, so the return type ties them, and
 * the result passes through ProvisionChecks.requireProvided.
 */
package analytics;

import app.analytics2.FirebaseAnalyticsRepository;

import app.analytics.ChartbeatTracker;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class QueueProvider implements BindingFactory {
    public static BookmarksAnalyticsRepository provideQueue(FirebaseAnalyticsRepository firebaseAnalyticsRepository, ChartbeatTracker chartbeatTracker) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideScreenTracker(firebaseAnalyticsRepository, chartbeatTracker));
    }
}
