/*
 * Sends a forgot-password email through the aliased service and reports the outcome to a callback.
 * Each call builds a fresh service, moves its stream onto the provider's schedulers, and routes
 * both emitted results and stream errors to the same callback. Stream errors first pass through
 * the error mapper and are then wrapped in Err.
 */
package auth

import android.annotation.SuppressLint
import app.auth.ErrorMapper
import auth.callbacks.BooleanResultCallback
import io.reactivex.ObservableTransformer
import app.auth2.ForgotPasswordRepository as ForgotPasswordService
import result.Err
import result.Result2
import scheduling.SchedulerProvider

class ForgotPasswordRepository(
    private val schedulerProvider: SchedulerProvider,
    private val errorMapper: ErrorMapper
) : ForgotPasswordApi {

    @SuppressLint("CheckResult")
    override fun sendForgotPasswordEmail(email: String, forgotPasswordCallback: BooleanResultCallback) {
        // Ok and Err values emitted by the stream reach the adapter unchanged. Only a thrown
        // stream error is mapped and wrapped. The Disposable returned by subscribe is not stored,
        // which is why CheckResult is suppressed on this method.
        ForgotPasswordService()
                .forgotPassword(email)
                .compose(applySchedulers())
                .subscribe(ForgotPasswordCallbackAdapter(forgotPasswordCallback)) { throwable -> forgotPasswordCallback.onResult(Err(errorMapper.map(throwable))) }
    }

    /**
     * The method is generic so the provider's transformer fits any element type. Here T is
     * Result2<Boolean, Throwable>.
     */
    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return schedulerProvider.transformer()
    }

    /**
     * Adapts the callback to the Kotlin function type that subscribe takes for onNext, and
     * forwards each result as it is.
     */
    private class ForgotPasswordCallbackAdapter(private val callback: BooleanResultCallback) : (Result2<Boolean, Throwable>) -> Unit {
        override fun invoke(result: Result2<Boolean, Throwable>) {
            handleResult(result)
        }

        private fun handleResult(result: Result2<Boolean, Throwable>) {
            callback.onResult(result)
        }
    }

}
