/*
 * Supplies TokenProvider through LoginRadiusModule.createRefreshTokenService over the
 * AuthRepository; DigestDependenciesProvider receives it as its refreshTokenService argument.
 */
package app.di2;

import app.resources.AuthRepository;
import auth.TokenProvider;

public final class FollowRepositoryProvider implements inject.BindingFactory {
    public static TokenProvider provide(AuthRepository authRepository) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createRefreshTokenService(authRepository));
    }
}
