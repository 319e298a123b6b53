/*
 * Declares the one action this screen's store handles, which starts initialization.
 */
package com.jaltevio.auth.ui.loginemail

sealed class LoginEmailAction {
    object ContinueAction : LoginEmailAction()
}
