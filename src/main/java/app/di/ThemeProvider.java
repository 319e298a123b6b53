/*
 * Supplies a NetworkChecker built by UtilityModule.INSTANCE.createCrashlyticsLogger from the
 * Context, returned through ProvisionChecks.checkProvided.
 */
package app.di;

import android.content.Context;

import app.network.NetworkChecker;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class ThemeProvider implements BindingFactory {
    public static NetworkChecker provide(Context context) {
        return ProvisionChecks.checkProvided(UtilityModule.INSTANCE.createCrashlyticsLogger(context));
    }
}
