/*
 * Starts a forgot-password email request for an address, wrapped in a cold Observable whose
 * outcome ForgotPasswordHandler reports.
 */
package app.auth2

import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.resource.QueryParams
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import result.Result2

class ForgotPasswordRepository {
    fun forgotPassword(userEmail: String): Observable<Result2<Boolean, Throwable>> {
        val params = QueryParams().apply {
            email = userEmail
        }
        // Nothing is sent until subscription, and each subscription sends one request. The query
        // params are built once per call and shared across subscriptions.
        return Observable.create { emitter ->
            sendForgotPasswordRequest(params, emitter)
        }
    }

    private fun sendForgotPasswordRequest(
        params: QueryParams,
        emitter: ObservableEmitter<Result2<Boolean, Throwable>>
    ) {
        AuthenticationAPI().forgotPasswordByEmail(params, ForgotPasswordHandler(emitter))
    }
}
