/*
 * Wraps any throwable as an Exception cause, taking the cause's text as its message.
 */
package app.exceptions

class WrappedErrorException(throwable: Throwable): Exception(throwable)
