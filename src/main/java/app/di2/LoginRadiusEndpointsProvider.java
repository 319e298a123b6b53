/*
 * Creates LoginRadiusRemoteService.Endpoints from an OkHttpClient and a Moshi instance;
 * LoginRadiusAuthProvider and ApiClientProvider both depend on this Endpoints value.
 */
package app.di2;

import com.jaltevio.auth.data.api.LoginRadiusRemoteService;
import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

public final class LoginRadiusEndpointsProvider implements inject.BindingFactory {
    public static LoginRadiusRemoteService.Endpoints provide(OkHttpClient okHttpClient, Moshi moshi) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createEndpoints(okHttpClient, moshi));
    }
}
