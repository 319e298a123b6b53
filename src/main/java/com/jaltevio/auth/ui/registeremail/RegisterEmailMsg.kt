/*
 * Messages the register-with-e-mail reducer turns into states: a form page with its values, a
 * registered user with the e-mail, or an authentication error.
 */
package com.jaltevio.auth.ui.registeremail

import app.auth.model.AuthException
import app.auth.model.FieldValue
import app.auth.model.UserInfo
import app.form.FormField

/** What RegisterEmailExecutor tells the reducer; each one replaces the whole state. */
sealed class RegisterEmailMsg {
    data class Show(val registerFields: List<FormField>, val values: MutableMap<String, FieldValue>, val titleId: Int, val buttonLabel: Int) : RegisterEmailMsg()
    data class Registered(val userInfo: UserInfo, val email: String) : RegisterEmailMsg()
    data class Error(val authException: AuthException) : RegisterEmailMsg()
}
