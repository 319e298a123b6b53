/*
 * Requests a SOTT from the remote service's generateSott endpoint, passing the API and secret keys
 * from ProxyNewsApiBody and the SsoConfig's newsApiKey as appDomainUrl. It then emits the
 * response's sott string wrapped in Ok.
 */
package app.auth2

import app.auth.model.SsoConfig
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.jaltevio.auth.data.api.request.ProxyNewsApiBody
import deleteaccount.SottResponse
import io.reactivex.Observable
import result.Ok
import result.Result2 as Result

class SottRepository(
        private val ssoConfig: SsoConfig,
        private val remoteService: LoginRadiusRemoteService.Endpoints
) {

    fun getAppDomainUrl(): Observable<Result<String, Throwable>> =
        remoteService.
            generateSott(
                apiKey = ProxyNewsApiBody.apiKey(),
                secretKey = ProxyNewsApiBody.secretKey(),
                appDomainUrl = ssoConfig.newsApiKey
        )
        .map(SottResultMapper)

    /**
     * This mapper is a stateless object, so one instance serves every call, and it turns only
     * successful responses into Ok.
     */
    private object SottResultMapper: Function1<SottResponse, Result<String, Throwable>> {
        override fun invoke(response: SottResponse): Result<String, Throwable> = Ok(response.sott)
    }
}
