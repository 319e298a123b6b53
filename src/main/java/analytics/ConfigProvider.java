/*
 * Produces the ChartbeatTracker that several sibling providers accept, by calling the module's
 * provideChartbeatManager with the context, analytics config and flavor config and checking the
 * result with ProvisionChecks.requireProvided.
 */
package analytics;

import android.content.Context;

import app.analytics.ChartbeatTracker;

import app.config2.FlavorConfig;


import inject.BindingFactory;

import provision.ProvisionChecks;

public final class ConfigProvider implements BindingFactory {
    public static ChartbeatTracker provideConfig(Context context, AnalyticsConfig analyticsConfig, FlavorConfig flavorConfig) {
        return ProvisionChecks.requireProvided(AnalyticsModule.INSTANCE.provideChartbeatManager(context, analyticsConfig, flavorConfig));
    }
}
