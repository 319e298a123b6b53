/*
 * Supplies a ShortcutTracker by delegating to the module's provideDeviceTracker with the Firebase
 * analytics repository, returning the result through ProvisionChecks.requireProvided.
 */
package analytics;

import app.analytics2.FirebaseAnalyticsRepository;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class EventsProvider implements BindingFactory {
    public static ShortcutTracker provideEvents(FirebaseAnalyticsRepository firebaseAnalyticsRepository) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideDeviceTracker(firebaseAnalyticsRepository));
    }
}
