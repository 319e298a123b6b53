package errors

import app.state.Outcome

/** Errors a screen reports, as the outcome it shows them with. */
object AppError {
    object Content {
        /** The content could not be loaded. */
        val LoadFailed: Outcome = Outcome.Resolved.Failed
    }
}
