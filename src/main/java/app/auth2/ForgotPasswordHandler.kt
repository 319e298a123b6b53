/*
 * Bridges the forgot-password SDK callback to an RxJava emitter: success emits Ok(true) and
 * completes, and failure signals the raw throwable.
 */
package app.auth2

import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import io.reactivex.ObservableEmitter
import result.Ok
import result.Result2

class ForgotPasswordHandler(private val emitter: ObservableEmitter<Result2<Boolean, Throwable>>) :
    AsyncHandler<ForgotPasswordResponse> {
    override fun onSuccess(data: ForgotPasswordResponse) {
        emitter.onNext(Ok(true))
        emitter.onComplete()
    }

    /**
     * onError already terminates the emitter, so the onComplete after it is ignored.
     */
    override fun onFailure(error: Throwable, errorcode: String) {
        emitter.onError(error)
        emitter.onComplete()
    }
}
