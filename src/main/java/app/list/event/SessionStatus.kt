/*
 * Session status whose only case, NoSession, is a singleton carrying no data.
 */
package app.list.event

sealed class SessionStatus {
    object NoSession : SessionStatus()
}
