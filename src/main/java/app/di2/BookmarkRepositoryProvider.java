/*
 * Supplies UserInfoSource from LoginRadiusModule.createUserValidationService, built on the
 * AuthRepository that ApiClientProvider.provide returns.
 */
package app.di2;

import app.resources.AuthRepository;
import auth.UserInfoSource;

public final class BookmarkRepositoryProvider implements inject.BindingFactory {
    public static UserInfoSource provide(AuthRepository authRepository) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createUserValidationService(authRepository));
    }
}
