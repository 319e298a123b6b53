package social

import app.auth.model.UserInfo
import result.Result2

/** Receives the user a login ended with, or the error that ended it. */
interface SocialLoginCallback {
    fun onResult(userInfoResult: Result2<UserInfo, Throwable>)
}
