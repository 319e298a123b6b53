package auth.callbacks

import app.auth.model.UserInfo
import result.Result2

interface SignInCallback {
    /**
     * The user is nullable, so handlers must cope with a null user.
     */
    fun submit(user: UserInfo?, result: Result2<Boolean, Throwable>)
}
