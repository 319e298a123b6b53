package app.form

import app.auth.model.FieldValueSubmitter

/**
 * Implemented by anything that provides a FieldValueSubmitter through source.
 */
interface ValueSource {
    val source: FieldValueSubmitter
}
