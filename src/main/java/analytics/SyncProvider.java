/*
 * Supplies the VideoTracker binding by handing the Firebase analytics repository to the module's
 * provideMonitoringTracker; the result is checked by ProvisionChecks.requireProvided before it is
 * returned.
 */
package analytics;

import app.analytics2.FirebaseAnalyticsRepository;

import tracking.VideoTracker;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class SyncProvider implements BindingFactory {
    public static VideoTracker provideSync(FirebaseAnalyticsRepository firebaseAnalyticsRepository) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideMonitoringTracker(firebaseAnalyticsRepository));
    }
}
