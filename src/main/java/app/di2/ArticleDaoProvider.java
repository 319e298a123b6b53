/*
 * Supplies AccountApi from LoginRadiusModule.createAccountVerificationService, built on the
 * AuthRepository that ApiClientProvider.provide returns.
 */
package app.di2;

import app.resources.AuthRepository;
import auth.AccountApi;

public final class ArticleDaoProvider implements inject.BindingFactory {
    public static AccountApi provide(AuthRepository authRepository) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createAccountVerificationService(authRepository));
    }
}
