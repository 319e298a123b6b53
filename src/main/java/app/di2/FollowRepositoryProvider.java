package app.di2;

import app.resources.AuthRepository;
import auth.TokenProvider;

public final class FollowRepositoryProvider implements inject.InstanceFactory {
    /**
     * TokenProvider comes from createRefreshTokenService over the AuthRepository that
     * ApiClientProvider returns.
     */
    public static TokenProvider provide(AuthRepository authRepository) {
        return preconditions.Checks.requireProvided(LoginRadiusModule.INSTANCE.createRefreshTokenService(authRepository));
    }
}
