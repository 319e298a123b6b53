package app.di2;

import app.resources.AuthRepository;
import auth.AccountApi;

public final class ArticleDaoProvider implements inject.InstanceFactory {
    /**
     * Builds the AccountApi from an AuthRepository, the type that ApiClientProvider returns.
     */
    public static AccountApi provide(AuthRepository authRepository) {
        return preconditions.Checks.requireProvided(LoginRadiusModule.INSTANCE.createAccountVerificationService(authRepository));
    }
}
