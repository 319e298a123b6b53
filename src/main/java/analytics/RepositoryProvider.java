/*
 * Supplies the AnalyticsRepository binding from the Firebase analytics repository via the module's
 * provideUserTracker, returning it through ProvisionChecks.requireProvided.
 */
package analytics;

import app.analytics2.FirebaseAnalyticsRepository;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class RepositoryProvider implements BindingFactory {
    public static AnalyticsRepository provideRepository(FirebaseAnalyticsRepository firebaseAnalyticsRepository) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideUserTracker(firebaseAnalyticsRepository));
    }
}
