/*
 * Declares a store for the signed-in user, read back as a Result2 and emptied by clear.
 */
package app.auth4

import app.auth.model.UserInfo
import result.Result2

interface UserSessionStore {
    fun saveSession(user: UserInfo)
    fun replaceSession(user: UserInfo)
    fun getSessionResult(): Result2<UserInfo, Throwable>
    fun hasSession(): Boolean
    fun hasUser(): Boolean
    fun clear()
}
