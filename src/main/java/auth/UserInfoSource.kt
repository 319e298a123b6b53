/*
 * Declares an Observable source of the current user's profile or an error.
 */
package auth

import app.auth.model.UserInfo
import io.reactivex.Observable
import result.Result2

interface UserInfoSource {
    fun getUserInfo(): Observable<Result2<UserInfo, Throwable>>
}
