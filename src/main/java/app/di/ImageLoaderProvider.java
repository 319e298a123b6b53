/*
 * Supplies an ActivityCounter from AppModule.INSTANCE.createActivityLifecycleCallbacks, with no
 * inputs, returned through ProvisionChecks.checkProvided.
 */
package app.di;

import app.cleandb.ActivityCounter;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class ImageLoaderProvider implements BindingFactory{
    public static ActivityCounter provide() {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.createActivityLifecycleCallbacks());
    }
}
