/*
 * Declares the authentication contract the app codes against: token and SSO sign-in, credential
 * storage, session checks, logout, password and nickname changes, and observing the current user.
 * Most calls wrap the user or outcome in a Result2 with a Throwable, so failures arrive as values
 * rather than as stream errors. A few calls report through callbacks instead.
 */
package app.auth4

import app.auth.model.UserInfo
import auth.callbacks.BooleanResultCallback
import auth.callbacks.SignInCallback
import auth.callbacks.UserFetchCallback
import com.jaltevio.domain.model.auth.SsoEvent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import result.Result2
import io.reactivex.subjects.BehaviorSubject as ValueStream

interface AuthService {
    fun validate(): Completable
    fun isSsoEnabled(): Boolean
    fun fetchUserWithToken(accessToken: String): Single<Result2<UserInfo, Throwable>>
    fun setCredentials(accessToken: String, refreshToken: String)
    fun handleSsoResult(userFetchCallback: UserFetchCallback, result: Result2<UserInfo, Throwable>)
    /**
     * The outcome is reported through the callback rather than a return value.
     */
    fun storeUser(user: UserInfo, callback: SignInCallback)
    fun fetchCurrentUser(): Single<Result2<UserInfo, Throwable>>
    fun resumeSso()
    fun getAccessToken(): String
    fun loginWithToken(token: String): Observable<Result2<UserInfo, Throwable>>
    fun storeCredentials(refreshToken: String, callback: BooleanResultCallback)
    fun emitSsoEvent(result: Result2<UserInfo, Throwable>, origin: SsoEvent.SsoEventOrigin)
    fun requestPasswordReset(email: String): Observable<Result2<Unit, Throwable>>
    fun clearSession()
    fun observeSsoEvents(): Observable<SsoEvent>
    fun logout()
    fun updateNickname(nickname: String): Single<Result2<Boolean, Throwable>>
    fun changePassword(
        accessToken: String,
        newPassword: String,
        confirmPassword: String,
    ): Observable<Result2<Boolean, Throwable>>

    fun isLoggedIn(): Boolean
    fun saveUser(user: UserInfo)
    /**
     * ValueStream of the current user (null while none is signed in), or the failure.
     */
    fun observeUser(): ValueStream<Result2<UserInfo?, Throwable>>
    fun createNickname(accessToken: String, nickname: String): Single<Result2<Boolean, Throwable>>
}
