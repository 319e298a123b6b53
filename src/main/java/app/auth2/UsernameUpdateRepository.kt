/*
 * Wraps the LoginRadius SDK's callback-based updateUsername call in an RxJava Single carrying a
 * Result. updateUsername2 builds QueryParams from the access token and the new nickname, then
 * starts the request on subscription. Success yields Ok(true) and failure yields an Err mapped by
 * ErrorMapper, both delivered through onSuccess so the Single itself does not fail.
 */
package app.auth2

import app.auth.ErrorMapper
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.UpdateResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import result.Err
import result.Ok
import result.Result2 as Result

class UsernameUpdateRepository(
        private val errorMapper: ErrorMapper
) {

    fun updateUsername2(
            accessToken: String,
            nickname: String
    ): Single<Result<Boolean, Throwable>> {

        val params = QueryParams().apply {
            setAccess_token(accessToken)
            setUsername(nickname)
        }

        // Single.create defers the SDK call until subscription, and every subscription sends a
        // separate request.
        return Single.create {
            performUsernameUpdate(params, it)
        }
    }

    private fun performUsernameUpdate(
            params: QueryParams,
            emitter: SingleEmitter<Result<Boolean, Throwable>>
    ) {
        AuthenticationAPI().updateUsername(params, object : AsyncHandler<UpdateResponse> {
            override fun onSuccess(data: UpdateResponse) {
                emitter.onSuccess(Ok(true))
            }

            override fun onFailure(error: Throwable, errorcode: String) {
                emitter.onSuccess(Err(errorMapper.map(error)))
            }
        })
    }
}
