/*
 * Provides the user profile as an Observable by converting the result of getUserProfile on the
 * AuthRepository with toObservable.
 */
package auth

import app.auth.model.UserInfo
import app.resources.AuthRepository
import io.reactivex.Observable
import result.Result2

class UserInfoRepository(private val loginRadiusSdk: AuthRepository) : UserInfoSource {

    override fun getUserInfo(): Observable<Result2<UserInfo, Throwable>> {
        return loginRadiusSdk.getUserProfile().toObservable()
    }

}
