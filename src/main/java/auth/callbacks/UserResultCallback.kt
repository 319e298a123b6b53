package auth.callbacks

import app.auth.model.UserInfo
import result.Result2

/**
 * The user type is nullable, so handlers must accept a null user.
 */
interface UserResultCallback {
    /**
     * Result callback for [result].
     */
    fun onResult(result: Result2<UserInfo?, Throwable>)
}
