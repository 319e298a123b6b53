/*
 * Verifies an email token through the LoginRadius SDK and, on success, stores the returned access
 * and refresh tokens before emitting the mapped user profile. verifyEmail2 wraps the SDK's
 * callback in an Observable, and each callback emits one Ok or Err result through onNext.
 */
package app.auth2

import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.VerifyEmailResponse
import app.auth.ErrorMapper
import app.auth.ProfileMapper
import app.auth.model.SsoConfig
import app.auth.model.UserInfo
import auth.token.LoginTokenStore
import io.reactivex.Observable
import result.Err
import result.Ok

class EmailVerifier(
    private val ssoConfig: SsoConfig,
    private val ssoTokenUtil: LoginTokenStore
) {
    private fun storeTokens(accessToken: String, refreshToken: String) {
        ssoTokenUtil.login(accessToken)
        ssoTokenUtil.setRefreshToken(refreshToken)
    }

    fun verifyEmail2(verifyToken: String, errorMapper: ErrorMapper): Observable<result.Result2<UserInfo, Throwable>> {
        val queryParams = QueryParams()
        queryParams.vtoken = verifyToken
        val publicationName = ssoConfig.publicationName
        // The request starts only on subscription, and the stream is never completed, so
        // subscribers get one result but no completion signal.
        return Observable.create { emitter ->
            AuthenticationAPI().verifyEmail(queryParams, object : AsyncHandler<VerifyEmailResponse> {
                override fun onSuccess(response: VerifyEmailResponse) {
                    val accessToken = response.data.accessToken
                    val refreshToken = response.data.refreshToken
                    // Tokens are saved before the profile is emitted, so subscribers see an
                    // already logged-in store.
                    storeTokens(accessToken, refreshToken)
                    emitter.onNext(Ok(ProfileMapper.mapProfile(response.data.profile, publicationName)))
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    emitter.onNext(Err(errorMapper.map(error)))
                }
            })
        }
    }
}
