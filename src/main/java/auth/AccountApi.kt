/*
 * Declares account operations that return Rx streams of Result2 values: login with a token, and
 * checking an email address.
 */
package auth

import app.auth.model.UserInfo
import io.reactivex.Observable
import result.Result2

interface AccountApi {
    fun loginWithToken(token: String): Observable<Result2<UserInfo, Throwable>>
    fun checkEmail(email: String): Observable<Result2<Unit, Throwable>>
}
