package app.di2;

import android.content.Context;

import auth.token.LoginTokenStore;

public final class PreferencesProvider implements inject.InstanceFactory {
    /**
     * LoginTokenStore needs only a Context. ApiClientProvider, UserPreferencesProvider and
     * DigestDependenciesProvider take its result.
     */
    public static LoginTokenStore provide(Context context) {
        return preconditions.Checks.requireProvided(LoginRadiusModule.INSTANCE.createSsoTokenUtil(context));
    }
}
