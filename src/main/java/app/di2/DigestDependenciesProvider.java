/*
 * Assembles the AuthService by passing eleven collaborators, unchanged and in the same order, to
 * LoginRadiusModule.createLoginRadiusService. Most of them come from the other providers:
 * UserSessionStore from NotificationStoreProvider, SessionCleaner from UserPreferencesProvider,
 * ForgotPasswordApi from CacheRepositoryProvider, UserInfoSource from BookmarkRepositoryProvider,
 * NoticeStorage from ReadStatusStoreProvider, AccountApi from ArticleDaoProvider, AuthRepository
 * from ApiClientProvider, LoginTokenStore from PreferencesProvider and TokenProvider from
 * FollowRepositoryProvider.
 */
package app.di2;

import android.content.Context;

import app.auth4.AuthService;
import app.auth4.UserSessionStore;
import app.resources.AuthRepository;
import auth.AccountApi;
import auth.ForgotPasswordApi;
import auth.NoticeStorage;
import auth.SessionCleaner;
import auth.TokenProvider;
import auth.UserInfoSource;
import auth.token.LoginTokenStore;
import scheduling.SchedulerProvider;

public final class DigestDependenciesProvider implements inject.BindingFactory {
    public static AuthService provide(Context context, UserSessionStore userSessionStorage, SessionCleaner sessionCleaner, ForgotPasswordApi forgotPasswordApi, UserInfoSource userValidationService, NoticeStorage noticeStorage, AccountApi accountVerificationService, AuthRepository authRepository, LoginTokenStore loginTokenStore, TokenProvider refreshTokenService, SchedulerProvider schedulerProvider) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createLoginRadiusService(context, userSessionStorage, sessionCleaner, forgotPasswordApi, userValidationService, noticeStorage, accountVerificationService, authRepository, loginTokenStore, refreshTokenService, schedulerProvider));
    }
}
