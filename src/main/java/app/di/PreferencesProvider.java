/*
 * Supplies a JobScheduler built by UtilityModule.INSTANCE.createJobManager from the Context,
 * returned through ProvisionChecks.checkProvided.
 */
package app.di;

import android.content.Context;

import inject.BindingFactory;

import provision.ProvisionChecks;

import scheduler.JobScheduler;

public final class PreferencesProvider implements BindingFactory {
    public static JobScheduler provide(Context context) {
        return ProvisionChecks.checkProvided(UtilityModule.INSTANCE.createJobManager(context));
    }
}
