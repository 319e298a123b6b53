/*
 * Wires the login session into the graph as one instance each for the process, and each method
 * only passes its parameters to one app.di2 provider's static provide call. Data flows from the
 * shared OkHttpClient and Moshi into the LoginRadius endpoints. The endpoints and SsoConfig then
 * build the social providers, and with the error mapper and token store they feed AuthRepository.
 * UserInfoSource, AccountApi, TokenProvider and ConsentRepository are each built over that one
 * AuthRepository, and AuthService takes eleven of these bindings. Dagger orders construction from
 * the parameter lists, so no call order is written here.
 */
package app.hilt;

import android.content.Context;

import com.jaltevio.auth.data.api.LoginRadiusRemoteService;
import com.squareup.moshi.Moshi;

import javax.inject.Singleton;

import app.auth.ErrorMapper;
import app.auth.SocialProvidersRepository;
import app.auth.model.SsoConfig;
import app.auth4.AuthService;
import app.auth4.UserSessionStore;
import app.di2.*;
import app.resources.AuthRepository;
import auth.AccountApi;
import auth.ConsentRepository;
import auth.ForgotPasswordApi;
import auth.NoticeStorage;
import auth.SessionCleaner;
import auth.TokenProvider;
import auth.UserInfoSource;
import auth.token.LoginTokenStore;
import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import scheduling.SchedulerProvider;

/**
 * The login session (SsoUserSession over the LoginRadius SDK) through the app's own providers
 * (app/di2), one instance each for the process.
 */
@Module
public abstract class AuthGraphModule {
  /**
   * The module is never instantiated, because Dagger calls its static methods directly.
   */
  private AuthGraphModule() {}

  /**
   * There is one endpoints object, built over the graph's OkHttpClient and Moshi, and both the
   * social providers and AuthRepository receive it.
   */
  @Provides @Singleton
  static LoginRadiusRemoteService.Endpoints endpoints(OkHttpClient client, Moshi moshi) {
    return LoginRadiusEndpointsProvider.provide(client, moshi);
  }

  @Provides @Singleton
  static SocialProvidersRepository socialProviders(SsoConfig config, LoginRadiusRemoteService.Endpoints endpoints) {
    return LoginRadiusAuthProvider.provide(config, endpoints);
  }

  @Provides @Singleton
  static ErrorMapper errorMapper(Context context) {
    return ContextStoreProvider.provide(context);
  }

  /**
   * As a singleton, the same token store reaches AuthRepository, SessionCleaner and AuthService.
   */
  @Provides @Singleton
  static LoginTokenStore tokenStore(Context context) {
    return PreferencesProvider.provide(context);
  }

  /**
   * This is the hub of the login graph, and four later bindings take it as their only input. A
   * dependency cycle through it is reported by Dagger at compile time.
   */
  @Provides @Singleton
  static AuthRepository authRepository(Context context, SsoConfig config, LoginRadiusRemoteService.Endpoints endpoints, SocialProvidersRepository social, ErrorMapper errorMapper, LoginTokenStore tokenStore) {
    return ApiClientProvider.provide(context, config, endpoints, social, errorMapper, tokenStore);
  }

  @Provides @Singleton
  static UserSessionStore sessionStore(Context context) {
    return NotificationStoreProvider.provide(context);
  }

  /**
   * The cleaner is given the same LoginTokenStore instance that AuthRepository and AuthService
   * hold.
   */
  @Provides @Singleton
  static SessionCleaner sessionCleaner(LoginTokenStore tokenStore) {
    return UserPreferencesProvider.provide(tokenStore);
  }

  @Provides @Singleton
  static ForgotPasswordApi forgotPasswordApi(SchedulerProvider schedulers, ErrorMapper errorMapper) {
    return CacheRepositoryProvider.provide(schedulers, errorMapper);
  }

  @Provides @Singleton
  static UserInfoSource userInfoSource(AuthRepository authRepository) {
    return BookmarkRepositoryProvider.provide(authRepository);
  }

  @Provides @Singleton
  static NoticeStorage noticeStorage(Context context) {
    return ReadStatusStoreProvider.provide(context);
  }

  @Provides @Singleton
  static AccountApi accountApi(AuthRepository authRepository) {
    return ArticleDaoProvider.provide(authRepository);
  }

  @Provides @Singleton
  static TokenProvider tokenProvider(AuthRepository authRepository) {
    return FollowRepositoryProvider.provide(authRepository);
  }

  @Provides @Singleton
  static ConsentRepository consentRepository(AuthRepository authRepository) {
    return SubscriptionRepositoryProvider.provide(authRepository);
  }

  /**
   * ConfigGraphModule's analyticsConfig depends on this service, so asking for the analytics
   * config builds this whole login graph first.
   */
  @Provides @Singleton
  static AuthService authService(Context context, UserSessionStore sessionStore, SessionCleaner sessionCleaner, ForgotPasswordApi forgotPasswordApi, UserInfoSource userInfoSource, NoticeStorage noticeStorage, AccountApi accountApi, AuthRepository authRepository, LoginTokenStore tokenStore, TokenProvider tokenProvider, SchedulerProvider schedulers) {
    return DigestDependenciesProvider.provide(context, sessionStore, sessionCleaner, forgotPasswordApi, userInfoSource, noticeStorage, accountApi, authRepository, tokenStore, tokenProvider, schedulers);
  }
}
