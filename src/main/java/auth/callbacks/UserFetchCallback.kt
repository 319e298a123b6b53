package auth.callbacks

import app.auth.model.UserInfo
import result.Result2

/**
 * Same shape as UserResultCallback; handlers must accept a null user.
 */
interface UserFetchCallback {
    /**
     * Result callback for [result].
     */
    fun onResult(result: Result2<UserInfo?, Throwable>)
}
