/*
 * Implements AccountApi by handing each call straight to the AuthRepository, with no mapping or
 * scheduling added.
 */
package auth

import app.auth.model.UserInfo
import app.resources.AuthRepository
import io.reactivex.Observable
import result.Result2

class LoginRadiusAuthRepository(
    private val loginRadius: AuthRepository
) : AccountApi {

    override fun loginWithToken(token: String): Observable<Result2<UserInfo, Throwable>> {
        return loginRadius.exchangeVerifyToken(token)
    }

    /**
     * An email check is answered by requesting a password reset for that address.
     */
    override fun checkEmail(email: String): Observable<Result2<Unit, Throwable>> {
        return loginRadius.requestPasswordReset(email)
    }

}
