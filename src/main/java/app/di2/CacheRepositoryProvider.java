/*
 * Supplies ForgotPasswordApi from createForgotPasswordService, needing no AuthRepository, only a
 * SchedulerProvider and the ErrorMapper that ContextStoreProvider.provide returns.
 */
package app.di2;

import app.auth.ErrorMapper;
import auth.ForgotPasswordApi;
import scheduling.SchedulerProvider;

public final class CacheRepositoryProvider implements inject.BindingFactory {
    public static ForgotPasswordApi provide(SchedulerProvider schedulerProvider, ErrorMapper errorMapper) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createForgotPasswordService(schedulerProvider, errorMapper));
    }
}
