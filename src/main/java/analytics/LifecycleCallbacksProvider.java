/*
 * Supplies the Application.ActivityLifecycleCallbacks built by the module's
 * provideLifecycleCallbacks from the analytics configuration alone, passed through
 * ProvisionChecks.requireProvided before it is returned.
 */
package analytics;

import android.app.Application;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class LifecycleCallbacksProvider implements BindingFactory {
    public static Application.ActivityLifecycleCallbacks provideLifecycleCallbacks(AnalyticsConfig analyticsConfig) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideLifecycleCallbacks(analyticsConfig));
    }
}
