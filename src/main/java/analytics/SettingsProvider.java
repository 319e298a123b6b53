/*
 * Supplies an AnalyticsTracker by passing the Firebase analytics repository to the module's
 * provideNotificationTracker and returning the value checked by ProvisionChecks.requireProvided.
 */
package analytics;

import app.analytics2.FirebaseAnalyticsRepository;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class SettingsProvider implements BindingFactory {
    public static AnalyticsTracker provideSettings(FirebaseAnalyticsRepository firebaseAnalyticsRepository) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideNotificationTracker(firebaseAnalyticsRepository));
    }
}
