package com.jaltevio.auth.data.api.response

import com.google.gson.annotations.SerializedName

/** One consent configuration of the site: its forms (each a list of consents) and the events they apply to. */
data class ConsentFormsResponse(
    @SerializedName("ConsentForms") val remoteConsentForms: List<RemoteConsentForm>?,
    @SerializedName("Events") val events: List<RemoteEvents>
) {
    data class RemoteConsentForm(@SerializedName("Consents") val contents: List<RemoteConsent>) {
        data class RemoteConsent(@SerializedName("ConsentId") val consentId: String)
    }

    data class RemoteEvents(
        @SerializedName("IsCustom") val isCustom: Boolean,
        @SerializedName("Name") val name: String
    )
}
