/*
 * Builds the LoginTokenStore from a Context through createSsoTokenUtil; ApiClientProvider,
 * UserPreferencesProvider and DigestDependenciesProvider each take it.
 */
package app.di2;

import android.content.Context;

import auth.token.LoginTokenStore;

public final class PreferencesProvider implements inject.BindingFactory {
    public static LoginTokenStore provide(Context context) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createSsoTokenUtil(context));
    }
}
