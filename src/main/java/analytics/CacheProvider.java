/*
 * Supplies a SettingsTracker by handing the Firebase analytics repository to
 * AnalyticsModule.INSTANCE.provideSessionTracker and returning the result through
 * ProvisionChecks.requireProvided.
 */
package analytics;

import app.analytics2.FirebaseAnalyticsRepository;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class CacheProvider implements BindingFactory {
    public static SettingsTracker provideCache(FirebaseAnalyticsRepository firebaseAnalyticsRepository) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideSessionTracker(firebaseAnalyticsRepository));
    }
}
