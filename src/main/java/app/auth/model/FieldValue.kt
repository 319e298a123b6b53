/*
 * Pairs a field name with its entered string value.
 */
package app.auth.model

data class FieldValue(val field: String, val value: String) {
    companion object
}
