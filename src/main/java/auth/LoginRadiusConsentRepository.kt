/*
 * Implements ConsentRepository by passing each call to the AuthRepository unchanged. Saving forms
 * maps onto its updateConsents call together with the access token.
 */
package auth

import app.login.consent.ConsentForms
import app.resources.AuthRepository
import io.reactivex.Observable
import result.Result2

class LoginRadiusConsentRepository(
    private val loginRadius: AuthRepository
) : ConsentRepository {
    override fun getConsentForms(): Observable<ConsentForms> {
        return loginRadius.getConsentForms()
    }

    override fun saveConsentForms(
        accessToken: String,
        consentForms: ConsentForms
    ): Observable<Result2<Boolean, Throwable>> {
        return loginRadius.updateConsents(accessToken, consentForms)
    }
}
