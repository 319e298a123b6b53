/*
 * Builds the ErrorMapper from a Context; ApiClientProvider, CacheRepositoryProvider and
 * TeaserRepositoryProvider each take it as input.
 */
package app.di2;

import android.content.Context;

import app.auth.ErrorMapper;

public final class ContextStoreProvider implements inject.BindingFactory {
    public static ErrorMapper provide(Context context) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createErrorMapper(context));
    }
}
