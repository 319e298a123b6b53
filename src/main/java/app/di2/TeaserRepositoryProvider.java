/*
 * Supplies ValueSource from createTokenRepository, which receives, in this order, the
 * AuthRepository from ApiClientProvider, the ErrorMapper from ContextStoreProvider and a
 * SchedulerProvider.
 */
package app.di2;

import app.auth.ErrorMapper;
import app.form.ValueSource;
import app.resources.AuthRepository;
import scheduling.SchedulerProvider;

public final class TeaserRepositoryProvider implements inject.BindingFactory {
    public static ValueSource provide(AuthRepository authRepository, ErrorMapper errorMapper, SchedulerProvider schedulerProvider) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createTokenRepository(authRepository, errorMapper, schedulerProvider));
    }
}
