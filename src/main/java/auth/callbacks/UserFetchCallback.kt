package auth.callbacks

import app.auth.model.UserInfo
import result.Result2

/**
 * Receives the user a sign-up or sign-in ended with, or its error.
 */
interface UserFetchCallback {
    /**
     * Result callback for [result].
     */
    fun onResult(result: Result2<UserInfo, Throwable>)
}
