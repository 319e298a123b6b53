/*
 * Supplies a TimestampStore built by AppModule.INSTANCE.createCleanDbStats from the Context,
 * returned through ProvisionChecks.checkProvided.
 */
package app.di;

import android.content.Context;

import data.repository.TimestampStore;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class ContextProvider implements BindingFactory{
    public static TimestampStore provide(Context context) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.createCleanDbStats(context));
    }
}
