/*
 * Fetches the app configuration from a fixed config URL with the given API key and reduces its
 * social schema's provider list to the SocialNetwork entries that ProviderResolver keeps for this
 * publication. Each successful response becomes Ok, while request errors remain Single errors.
 */
package app.auth2

import app.auth.ProviderResolver
import app.auth.model.SocialNetwork
import com.loginradius.androidsdk.response.config.ConfigResponse
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import io.reactivex.Single
import result.Ok
import result.Result2 as Result

class SocialProvidersRepository(
        private val remoteService: LoginRadiusRemoteService.Endpoints,
        private val publicationName: String
) {

    fun fetchProviders(apiKey: String): Single<Result<List<SocialNetwork>, Throwable>> {
        return remoteService
            .socialProviders(getConfigUrl(), apiKey)
            .flatMap { Single.just(Ok(convertProviders(it))) }
    }

    private fun getConfigUrl() = "https://config.lrcontent.com/ciam/appInfo"

    private fun convertProviders(data: ConfigResponse) =
            ProviderResolver.filterProviders(data.socialSchema.providers, publicationName)
}
