/*
 * Messages the update-password reducer receives: idle, loading, and a result that is either
 * success or a failure carrying its AuthException.
 */
package com.jaltevio.auth.ui.updatepassword

import app.auth.model.AuthException

/** What UpdatePasswordExecutor tells the reducer. */
sealed class Msg {
    object MsgIdle : Msg()
    object MsgLoading : Msg()

    sealed class MsgResult : Msg() {
        object MsgSuccess : MsgResult()
        data class MsgFailure(val authException: AuthException) : MsgResult()
    }
}
