/*
 * Logs offline errors as plain text and reports every other error as an exception.
 */
package app.auth.model

import logging.Logger

fun AuthException.reportException() {
    if (isNoInternetConnection) {
        Logger.log(toString())
    } else {
        Logger.logException(this)
    }
}
