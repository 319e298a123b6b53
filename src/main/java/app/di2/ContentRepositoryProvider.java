/*
 * Returns the SsoEventView binding from AnalyticsModule.INSTANCE.provideAnalyticsProvider, needing
 * no inputs.
 */
package app.di2;

import app.views.SsoEventView;

public final class ContentRepositoryProvider implements inject.BindingFactory {
    public static SsoEventView provide() {
        return provision.ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideAnalyticsProvider());
    }
}
