package app.di2;

import auth.SessionCleaner;
import auth.token.LoginTokenStore;

public final class UserPreferencesProvider implements inject.InstanceFactory {
    /**
     * The SessionCleaner depends only on the LoginTokenStore that PreferencesProvider returns.
     */
    public static SessionCleaner provide(LoginTokenStore loginTokenStore) {
        return preconditions.Checks.requireProvided(LoginRadiusModule.INSTANCE.createClearSessionService(loginTokenStore));
    }
}
