/*
 * Builds the SocialProvidersRepository via createSsoProvidersRepository from the SsoConfig and the
 * Endpoints that LoginRadiusEndpointsProvider returns; ApiClientProvider takes the result along
 * with the same SsoConfig and Endpoints.
 */
package app.di2;

import app.auth.SocialProvidersRepository;
import app.auth.model.SsoConfig;

import com.jaltevio.auth.data.api.LoginRadiusRemoteService;

public final class LoginRadiusAuthProvider implements inject.BindingFactory {
    public static SocialProvidersRepository provide(SsoConfig ssoConfig, LoginRadiusRemoteService.Endpoints endpoints) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createSsoProvidersRepository(ssoConfig, endpoints));
    }
}
