/*
 * Creates the FirebaseAnalyticsRepository, the type most sibling providers here take as input, by
 * calling the module's provideFirebaseAnalyticsRepository with the Android context, analytics and
 * flavor configuration, advertising-ID helper and auth service, then passing it through
 * ProvisionChecks.requireProvided.
 */
package analytics;

import android.content.Context;

import app.analytics2.FirebaseAnalyticsRepository;

import app.auth4.AuthService;

import app.config2.FlavorConfig;

import app.advertising.AdvertisingIdHelper;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class ClientProvider implements BindingFactory {
    public static FirebaseAnalyticsRepository provideClient(Context context, AnalyticsConfig analyticsConfig, FlavorConfig flavorConfig, AdvertisingIdHelper advertisingIdHelper, AuthService authService) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideFirebaseAnalyticsRepository(context, analyticsConfig, flavorConfig, advertisingIdHelper, authService));
    }
}
