/*
 * Builds the AuthRepository by forwarding six collaborators to
 * LoginRadiusModule.INSTANCE.createLoginRadius and returning the result after
 * ProvisionChecks.requireProvided. Its Endpoints, SocialProvidersRepository, ErrorMapper and
 * LoginTokenStore inputs are the values that LoginRadiusEndpointsProvider,
 * LoginRadiusAuthProvider, ContextStoreProvider and PreferencesProvider return.
 */
package app.di2;

import android.content.Context;

import app.auth.ErrorMapper;
import app.auth.SocialProvidersRepository;
import app.auth.model.SsoConfig;
import app.resources.AuthRepository;
import auth.token.LoginTokenStore;

import com.jaltevio.auth.data.api.LoginRadiusRemoteService;

public final class ApiClientProvider implements inject.BindingFactory {
    public static AuthRepository provide(Context context, SsoConfig ssoConfig, LoginRadiusRemoteService.Endpoints endpoints, SocialProvidersRepository socialProvidersRepository, ErrorMapper errorMapper, LoginTokenStore loginTokenStore) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createLoginRadius(context, ssoConfig, endpoints, socialProvidersRepository, errorMapper, loginTokenStore));
    }
}
