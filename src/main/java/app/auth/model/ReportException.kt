package app.auth.model

/** [AuthException.reportException] in the call form some callers use. */
fun reportException(exception: AuthException) = exception.reportException()
