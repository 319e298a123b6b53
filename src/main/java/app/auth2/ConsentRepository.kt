/*
 * Sends a user's consent choices to the remote consent service and turns the HTTP reply into a
 * result. acceptConsents builds a JSON body from a ConsentForms and passes it to the remote
 * service with the API key and access token. Each emitted Response then goes through
 * parseResponse. A 200 status becomes Ok(true), and any other status becomes Err holding an
 * AuthException that carries the server's text.
 */
package app.auth2

import android.content.Context
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.session.R
import app.login.consent.ConsentForms
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import result.Err
import result.Ok
import retrofit2.Response

class ConsentRepository(
    private val context: Context,
    private val remoteService: LoginRadiusRemoteService.Endpoints
) {

    /**
     * Produces {"Events":[{"Event","IsCustom"}...],"Data":[{"ConsentOptionId","IsAccepted"}...]},
     * where every consent id in the form is sent as accepted; empty lists still yield empty
     * arrays.
     */
    private fun buildConsentBody(consents: ConsentForms): RequestBody {
        val events = JsonArray()
        for (event in consents.events) {
            val item = JsonObject()
            item.addProperty("Event", event.name)
            item.addProperty("IsCustom", event.isCustom)
            events.add(item)
        }

        val data = JsonArray()
        for (consentId in consents.consentsIds) {
            val item = JsonObject()
            item.addProperty("ConsentOptionId", consentId)
            item.addProperty("IsAccepted", "true")
            data.add(item)
        }

        val root = JsonObject()
        root.add("Events", events)
        root.add("Data", data)

        return root.toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    /**
     * Both the body and the error body are read before the status check, so each stream is read
     * once whatever the outcome.
     */
    private fun parseResponse(response: Response<ResponseBody>): result.Result2<Boolean, Throwable> {
        val body = response.body()?.string()
        val errorBody = response.errorBody()?.string()

        return when {
            response.code() == 200 -> Ok(true)
            else -> {
                val res = context.getString(R.string.trinity_mirror_error_no_connection)
                // Prefer the body text, then the error body text, as the server response
                val double = when {
                    body == null -> errorBody
                    body.isBlank() -> errorBody
                    else -> body
                }
                // Example: a null body and a blank error body give "unknown error"; a blank body
                // and an error body of "denied" give "denied".
                val newRes = when {
                    double == null -> "unknown error"
                    double.isBlank() -> "unknown error"
                    else -> double
                }
                // Every status other than 200, including other 2xx codes, is reported with the
                // no-internet-connection type.
                val exception = AuthException.AuthExceptionBuilder(AuthExceptionType.ERROR_NO_INTERNET_CONNECTION)
                    .addLabel(res)
                    .setServerResponse(newRes)
                    .build()
                Err(exception)
            }
        }
    }

    fun acceptConsents(
        apiKey: String,
        accessToken: String,
        consents: ConsentForms
    ): Observable<result.Result2<Boolean, Throwable>> {
        val body = buildConsentBody(consents)
        val observable = remoteService.acceptConsents(
            "https://api.loginradius.com/identity/v2/auth/consent/profile",
            apiKey,
            accessToken,
            body
        )
        // Each emitted Response is converted here, while errors raised by the service call itself
        // pass down the stream unchanged.
        return observable.map { response ->
            parseResponse(response)
        }
    }
}
