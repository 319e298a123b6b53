/*
 * Supplies a ConfigLoader built by AppModule.INSTANCE.createConfigLoader from the flavor config,
 * returned through ProvisionChecks.checkProvided.
 */
package app.di;

import app.config2.FlavorConfig;

import loader.ConfigLoader;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class HttpClientProvider implements BindingFactory {
    public static ConfigLoader provide(FlavorConfig appConfig) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.createConfigLoader(appConfig));
    }
}
