package errors

import app.state.Outcome

/**
 * Error kinds a screen shows, as the outcome it shows them with.
 */
object ErrorType {
    object Connection {
        /** No connection: nothing could be loaded. */
        val Empty: Outcome = Outcome.Resolved.Empty
    }
}
