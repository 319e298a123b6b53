/*
 * Requests a new verification email for an address and exposes the outcome as an Observable of
 * Result2<Unit>.
 */
package app.auth2

import app.auth.ErrorMapper
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.resource.QueryParams
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import result.Result2

class ResendVerificationRepository {
    fun resendVerification(email: String, errorMapper: ErrorMapper): Observable<Result2<Unit, Throwable>> {
        // The body is built once per call and reused by every subscription.
        val jsonObject =
            JsonObject().apply { addProperty("email", email) }

        // Each subscription sends one request. ResendVerificationHandler emits the result without
        // completing the stream.
        return Observable.create<Result2<Unit, Throwable>> { emitter ->
            sendVerificationEmail(jsonObject, errorMapper, emitter)
        }
    }

    private fun sendVerificationEmail(
        jsonObjectBody: JsonObject,
        errorMapper: ErrorMapper,
        emitter: ObservableEmitter<Result2<Unit, Throwable>>
    ) {
        AuthenticationAPI().resendEmailVerification(
            QueryParams(),
            jsonObjectBody,
            ResendVerificationHandler(emitter, errorMapper)
        )
    }

}
