/*
 * Fetches the active consent configuration from a fixed config URL and flattens it into one
 * ConsentForms value. fetchActiveConsents passes that URL and the API key to the remote service.
 * buildConsents then walks each response, collecting consent ids through extractConsentIds and
 * events through mapEvents.
 */
package app.auth2

import android.net.Uri
import app.login.consent.ConsentForms
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.jaltevio.auth.data.api.response.ConsentFormsResponse
import io.reactivex.Observable

class ActiveConsentsRepository(
    private val remoteService: LoginRadiusRemoteService.Endpoints
) {
    private fun configUrl(): String {
        return Uri
            .parse("https://config.lrcontent.com/")
            .buildUpon()
            .appendPath("ciam")
            .appendPath("consent")
            .toString()
    }

    /**
     * Null or empty input gives an empty list. Otherwise the contents of every form are
     * concatenated in order and only consentId is kept, so forms with contents [a, b] and [c] give
     * [a, b, c].
     */
    private fun extractConsentIds(remoteConsentForms: List<ConsentFormsResponse.RemoteConsentForm>?): List<String> {
        if (remoteConsentForms == null || remoteConsentForms.isEmpty()) {
            return emptyList()
        }

        return remoteConsentForms
            // FlatMap
            .fold(mutableListOf<ConsentFormsResponse.RemoteConsentForm.RemoteConsent>()) { acc, current ->
                acc.addAll(current.contents)
                acc
            }
            .map { it.consentId }
    }

    private fun mapEvents(events: List<ConsentFormsResponse.RemoteEvents>): List<ConsentForms.Event> {
        return events.map { ConsentForms.Event(it.isCustom, it.name) }
    }

    private fun buildConsents(response: List<ConsentFormsResponse>): ConsentForms {
        val ids = mutableListOf<String>()
        val events = mutableListOf<ConsentForms.Event>()

        // Ids and events from all responses are appended in response order, and duplicates are
        // kept.
        for (res in response) {
            ids.addAll(extractConsentIds(res.remoteConsentForms))
            events.addAll(mapEvents(res.events))
        }

        return ConsentForms(ids, events)
    }

    fun fetchActiveConsents(apiKey: String): Observable<ConsentForms> =
        remoteService
            .activeConsents(configUrl(), apiKey)
            .map { response -> buildConsents(response) }

}
