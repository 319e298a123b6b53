/*
 * Checks one form field's text and maps the resulting code to an error string resource.
 */
package app.form

import app.auth.model.FieldValue

interface FieldValidator {
    fun validate(text: String?, values: List<FieldValue>): Int

    fun getErrorResId(validatorResult: Int): Int
}
