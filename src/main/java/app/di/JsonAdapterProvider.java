/*
 * Supplies a Moshi instance from AppModule.INSTANCE.createMoshi, returned through
 * ProvisionChecks.checkProvided.
 */
package app.di;

import com.squareup.moshi.Moshi;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class JsonAdapterProvider implements BindingFactory{
    public static Moshi provide() {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.createMoshi());
    }
}
