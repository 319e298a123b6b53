/*
 * Supplies a form's visible fields and its hidden fields.
 */
package app.form

interface FormSpec {
    fun getFields(): List<FormField>

    fun getHiddenFields(): List<FormField>
}
