/*
 * Builds the UserSessionStore from a Context through createProfileStorage; it reaches AuthService
 * as the userSessionStorage argument of DigestDependenciesProvider.
 */
package app.di2;

import android.content.Context;

import app.auth4.UserSessionStore;

public final class NotificationStoreProvider implements inject.BindingFactory {
    public static UserSessionStore provide(Context context) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createProfileStorage(context));
    }
}
