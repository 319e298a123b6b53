/*
 * Wraps any throwable as an Exception cause, taking the cause's text as its message.
 */
package app.exceptions

class WrappedIssueException(throwable: Throwable) : Exception(throwable)
