package app.di2;

import app.resources.AuthRepository;
import auth.ConsentRepository;

public final class SubscriptionRepositoryProvider implements inject.InstanceFactory {
    /**
     * ConsentRepository comes from createSsoService over the AuthRepository that ApiClientProvider
     * returns.
     */
    public static ConsentRepository provide(AuthRepository authRepository) {
        return preconditions.Checks.requireProvided(LoginRadiusModule.INSTANCE.createSsoService(authRepository));
    }
}
