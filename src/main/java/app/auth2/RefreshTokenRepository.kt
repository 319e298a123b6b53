/*
 * Obtains a new access and refresh token pair from the remote service's refreshToken endpoint,
 * sending the refresh token held by LoginTokenStore. The HTTP response body is mapped to
 * Ok(Pair(accessToken, refreshToken)), or to an Err carrying an UNEXPECTED_ERROR AuthException
 * when the body is null.
 */
package app.auth2

import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import auth.token.LoginTokenStore
import kotlin.Pair as ValuePair
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.jaltevio.auth.data.api.request.ProxyNewsApiBody
import deleteaccount.RefreshTokenResponse
import io.reactivex.Single
import result.Err
import result.Ok
import result.Result2 as Result

class RefreshTokenRepository(
        private val tokenUtil: LoginTokenStore,
        private val remoteService: LoginRadiusRemoteService.Endpoints
) {
    fun refreshAccessToken(newsApiKey: String): Single<Result<ValuePair<String, String>, Throwable>> {

        // The stored refresh token is read with blockingFirst when refreshAccessToken is called,
        // so the calling thread waits for the store's first emission before the Single is built.
        return remoteService
                .refreshToken(
                        apiKey = ProxyNewsApiBody.apiKey(),
                        body = ProxyNewsApiBody.refreshTokenBody(refreshToken = tokenUtil.getRefreshToken().blockingFirst()),
                        newsApiKey = newsApiKey
                )
                .map { mapToTokenResult(it.body()) }
    }

    private fun mapToTokenResult(response: RefreshTokenResponse?): Result<ValuePair<String, String>, Throwable> {
        return if (response != null) {
            Ok(value = ValuePair(response.accessToken, response.refreshToken))
        } else {
            Err(AuthException.AuthExceptionBuilder(AuthExceptionType.UNEXPECTED_ERROR).build())
        }
    }
}
