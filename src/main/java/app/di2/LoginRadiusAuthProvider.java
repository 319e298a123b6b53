package app.di2;

import app.auth.SocialProvidersRepository;
import app.auth.model.SsoConfig;

import com.jaltevio.auth.data.api.LoginRadiusRemoteService;

public final class LoginRadiusAuthProvider implements inject.InstanceFactory {
    /**
     * SocialProvidersRepository needs the SsoConfig and the endpoints that
     * LoginRadiusEndpointsProvider returns.
     */
    public static SocialProvidersRepository provide(SsoConfig ssoConfig, LoginRadiusRemoteService.Endpoints endpoints) {
        return preconditions.Checks.requireProvided(LoginRadiusModule.INSTANCE.createSsoProvidersRepository(ssoConfig, endpoints));
    }
}
