/*
 * Finds the social login provider that matches a SocialProvider, using a provider list fetched
 * from the LoginRadius endpoints with the configured publication name and API key. getProviders
 * serves the list from a shared timed cache when it holds one, and otherwise fetches the list and
 * stores any non-null result. getSocialProviderBy filters that list and completes empty on an
 * error or when nothing matches.
 */
package app.auth

import app.auth.model.SocialNetwork
import app.auth.model.SocialProvider
import app.auth.model.SsoConfig
import app.auth2.SocialProvidersRepository as SocialProvidersApiRequest
import app.cache.TimedCache
import result.Err
import result.Ok
import result.Result2 as Result
import result.get
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import io.reactivex.Maybe

class SocialProvidersRepository(
    private val ssoConfig: SsoConfig,
    private val remoteService: LoginRadiusRemoteService.Endpoints
) {

    companion object {
        /**
         * The cache lives in the companion, so every instance shares one entry under the key
         * "providers". 24L*60*60*1000 is 86,400,000, which is one day in milliseconds.
         */
        private val providersCache = TimedCache<List<SocialNetwork>>(timeToLive = 24L * 60 * 60 * 1000)
    }

    fun getSocialProviderBy(accountType: SocialProvider): Maybe<SocialNetwork> =
            getProviders().flatMap { providersResult ->
                when (providersResult) {
                    is Ok -> filterByProvider2(accountType, providersResult.value)
                    is Err -> Maybe.empty()
                }
            }

    private fun filterByProvider2(
            accountType: SocialProvider,
            providers: List<SocialNetwork>
    ): Maybe<SocialNetwork> {
        // Compares by reference, so a match requires create to return the very instance
        // passed as accountType.
        val provider = providers.find { SocialProvider.create(it) === accountType }
        return if (provider != null) Maybe.just(provider) else Maybe.empty()
    }

    fun getProviders(): Maybe<Result<List<SocialNetwork>, Throwable>> =
            providersCache.get("providers")?.let {
                // A cached list is wrapped in Ok, so callers get the same Result shape whether the
                // list came from the cache or a fetch.
                Maybe.just(Ok(it))
            } ?: SocialProvidersApiRequest(remoteService, ssoConfig.publicationName)
                    .fetchProviders(ssoConfig.apiKey)
                    .doOnSuccess { result ->
                        val socialNetworks = result.get()

                        // Only a non-null list is stored, so a fetch that yields no value leaves
                        // the cache empty and the next call fetches again.
                        if (socialNetworks != null) {
                            providersCache.put("providers", socialNetworks)
                        }
                    }
                    .toMaybe()
}
