/*
 * Builds the JSON registration body from the form data and the active consents, then registers the
 * user through the SDK inside a cold Observable. registerUser builds the body at subscribe time
 * and gives the result to RegistrationHandler, which wraps it in Result2. The ssoConfig supplies
 * the app domain that tags each registration with its source.
 */
package app.auth2

import app.auth.ErrorMapper
import app.auth.LoginRadiusRegistrationObject as RegistrationRequest
import app.auth.model.SsoConfig
import app.auth.model.UserInfo
import app.form.ResponseMapper
import app.login.consent.ConsentForms
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.resource.QueryParams
import io.reactivex.Observable
import result.Result2

class RegistrationRepository constructor(private val ssoConfig: SsoConfig) {

    private fun buildRequestBody(consents: ConsentForms, loginRadiusRegistrationObject: RegistrationRequest): JsonObject {

        // Email is an array holding one entry of type Primary with the form's email.
        val jsonArray = JsonArray()
        run {
            val `object` = JsonObject()
            `object`.addProperty("Type", "Primary")
            `object`.addProperty("Value", loginRadiusRegistrationObject.email)
            jsonArray.add(`object`)
        }

        val userObject = JsonObject().apply {
            addProperty("firstname", loginRadiusRegistrationObject.firstName)
            addProperty("lastname", loginRadiusRegistrationObject.lastName)
            addProperty("password", loginRadiusRegistrationObject.password)
            add("Email", jsonArray)
        }

        // ## Consents ##

        val eventsArray = JsonArray()
        // Adds one entry per event, in ConsentForms order, carrying the event's name and its
        // custom flag.
        consents.events.forEach {
            val eventObject = JsonObject()
            eventObject.addProperty("Event", it.name)
            eventObject.addProperty("IsCustom", it.isCustom)
            eventsArray.add(eventObject)
        }

        val consentsArray = JsonArray()
        // Every consent id is marked accepted. IsAccepted is sent as the string "true", not as a
        // JSON boolean.
        consents.consentsIds.forEach {
            val consentObject = JsonObject()
            consentObject.addProperty("ConsentOptionId", it)
            consentObject.addProperty("IsAccepted", "true")
            consentsArray.add(consentObject)

        }

        val consentsObject = JsonObject()
        consentsObject.add("Events", eventsArray)
        consentsObject.add("Data", consentsArray)


        val customFieldsObject = JsonObject().apply {
            addProperty("CustomRegistrationSource", "android://${ssoConfig.appDomainUrl}")
        }


        userObject.add("Consents", consentsObject)
        userObject.add("CustomFields", customFieldsObject)

        return userObject
    }


    fun registerUser(sott: String,
                     consentForms: ConsentForms,
                     loginRadiusRegistrationObject: RegistrationRequest,
                     errorMapper: ErrorMapper,
                     registerMapper: ResponseMapper<RegistrationRequest>): Observable<Result2<UserInfo, Throwable>> {
        // The body is built and the request is sent once per subscription. Items the handler emits
        // after the subscriber disposes are dropped by the emitter.
        return Observable.create { emitter ->
            AuthenticationAPI().register(QueryParams(),
                    sott,
                    buildRequestBody(consentForms, loginRadiusRegistrationObject),
                    RegistrationHandler(
                            registerMapper,
                            loginRadiusRegistrationObject,
                            emitter,
                            errorMapper))
        }
    }

}
