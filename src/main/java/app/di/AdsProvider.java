/*
 * Supplies a DomainChecker built by AppModule.INSTANCE.createDomainStore from the flavor config
 * and context, returned through ProvisionChecks.checkProvided.
 */
package app.di;

import android.content.Context;

import app.config2.FlavorConfig;

import domain.DomainChecker;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class AdsProvider implements BindingFactory{
    public static DomainChecker provide(FlavorConfig appConfig, Context context) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.createDomainStore(appConfig,context));
    }
}
