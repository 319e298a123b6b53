/*
 * Returns the ForgotPasswordNavigator binding taken from AdsModule.INSTANCE.provideAdProvider,
 * with no inputs.
 */
package app.di2;

import app.auth.navigation.ForgotPasswordNavigator;

public final class ConfigStoreProvider implements inject.BindingFactory {
    public static ForgotPasswordNavigator provide() {
        return provision.ProvisionChecks.requireProvided(AdsModule.INSTANCE.provideAdProvider());
    }
}
