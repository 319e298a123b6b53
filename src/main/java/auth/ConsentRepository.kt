/*
 * Declares how consent forms are loaded as a stream and saved under an access token, with a
 * Boolean Result2 reporting the save outcome.
 */
package auth

import app.login.consent.ConsentForms
import io.reactivex.Observable
import result.Result2

interface ConsentRepository {
    fun getConsentForms(): Observable<ConsentForms>
    fun saveConsentForms(
        accessToken: String,
        consentForms: ConsentForms
    ): Observable<Result2<Boolean, Throwable>>
}
