/*
 * Callback that is handed a user along with a boolean outcome or a Throwable.
 */
package auth.callbacks

import app.auth.model.UserInfo
import result.Result2

interface SignInCallback {
    fun submit(user: UserInfo, result: Result2<Boolean, Throwable>)
}
