package app.di2;

import app.resources.AuthRepository;
import auth.UserInfoSource;

public final class BookmarkRepositoryProvider implements inject.InstanceFactory {
    /**
     * UserInfoSource comes from createUserValidationService over the AuthRepository that
     * ApiClientProvider returns.
     */
    public static UserInfoSource provide(AuthRepository authRepository) {
        return preconditions.Checks.requireProvided(LoginRadiusModule.INSTANCE.createUserValidationService(authRepository));
    }
}
