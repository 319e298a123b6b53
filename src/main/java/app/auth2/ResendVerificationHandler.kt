/*
 * Turns the resend-verification callback into one Result2<Unit> item: Ok(Unit) on success, or the
 * error produced by errorMapper on failure.
 */
package app.auth2

import app.auth.ErrorMapper
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.response.register.RegisterResponse
import io.reactivex.ObservableEmitter
import result.Err
import result.Ok
import result.Result2

class ResendVerificationHandler(
    private val emitter: ObservableEmitter<Result2<Unit, Throwable>>,
    private val errorMapper: ErrorMapper
) : AsyncHandler<RegisterResponse> {
    /**
     * The stream is never completed or errored here, so subscribers receive a single item and must
     * stop listening themselves.
     */
    override fun onSuccess(response: RegisterResponse) {
        emitter.onNext(Ok(Unit))
    }

    override fun onFailure(error: Throwable, errorcode: String) {
        emitter.onNext(Err(errorMapper.map(error)))
    }
}
