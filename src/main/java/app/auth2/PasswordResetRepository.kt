/*
 * Wraps the LoginRadius SDK's callback-based reset-password-by-token call in an RxJava Observable
 * that emits a Result. resetPassword packs the token and both passwords into QueryParams and
 * defers the request to subscription. The handler turns success into Ok(true) and failure into an
 * Err built by the injected ErrorMapper, so failures arrive as emitted values rather than as
 * stream errors.
 */
package app.auth2

import app.auth.ErrorMapper
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.UpdateResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import result.Err
import result.Ok
import result.Result2 as Result

class PasswordResetRepository(
        private val errorMapper: ErrorMapper
) {

    fun resetPassword(
            resetToken: String,
            newPassword: String,
            confirmPassword: String
    ): Observable<Result<Boolean, Throwable>> {
        val params = QueryParams().apply {
            setResetToken(resetToken)
            setPassword(newPassword)
            setConfirmPassword(confirmPassword)
        }

        // Observable.create runs this block only when someone subscribes, and runs it again for
        // each new subscriber, so each subscription sends its own reset request.
        return Observable.create<Result<Boolean, Throwable>> {
            requestPasswordReset(params, it)
        }
    }

    private fun requestPasswordReset(params: QueryParams, emitter: ObservableEmitter<Result<Boolean, Throwable>>) {
        AuthenticationAPI()
                .resetPasswordByResetToken(params, object : AsyncHandler<UpdateResponse> {

                    override fun onSuccess(data: UpdateResponse) {
                        emitter.onNext(Ok(true))
                    }

                    override fun onFailure(error: Throwable, errorcode: String) {
                        emitter.onNext(Err(errorMapper.map(error)))
                    }
                })
    }
}
