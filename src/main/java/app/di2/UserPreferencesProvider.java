/*
 * Builds the SessionCleaner via createClearSessionService from the LoginTokenStore that
 * PreferencesProvider returns; DigestDependenciesProvider consumes it.
 */
package app.di2;

import auth.SessionCleaner;
import auth.token.LoginTokenStore;

public final class UserPreferencesProvider implements inject.BindingFactory {
    public static SessionCleaner provide(LoginTokenStore loginTokenStore) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createClearSessionService(loginTokenStore));
    }
}
