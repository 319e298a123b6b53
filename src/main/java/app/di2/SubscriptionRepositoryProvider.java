/*
 * Supplies ConsentRepository from LoginRadiusModule.createSsoService, built over the
 * AuthRepository that ApiClientProvider.provide returns.
 */
package app.di2;

import app.resources.AuthRepository;
import auth.ConsentRepository;

public final class SubscriptionRepositoryProvider implements inject.BindingFactory {
    public static ConsentRepository provide(AuthRepository authRepository) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createSsoService(authRepository));
    }
}
