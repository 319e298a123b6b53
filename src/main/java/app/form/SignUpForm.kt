/*
 * Defines the four visible sign-up fields with their ids, title strings, types and validators.
 * There are no hidden fields.
 */
package app.form

import app.form.FormField.FieldType.EMAIL
import app.form.FormField.FieldType.FIRST_NAME
import app.form.FormField.FieldType.LAST_NAME
import app.form.FormField.FieldType.PASSWORD

class SignUpForm : FormSpec {
    override fun getFields(): List<FormField> {
        // One NotEmptyValidator instance serves the name, last name and password fields. Sharing
        // it works because it keeps no state.
        val not_empty = NotEmptyValidator()
        val email = EmailValidator()
        // These ids are the keys SignUpMapper.fromFieldValues reads. Renaming one makes that
        // lookup fail.
        return listOf(
            FormField("name", R.string.trinity_mirror_field_name, FIRST_NAME, not_empty),
            FormField("last_name", R.string.trinity_mirror_field_last_name, LAST_NAME, not_empty),
            FormField("email", R.string.trinity_mirror_field_email, EMAIL, email),
            FormField("password", R.string.trinity_mirror_field_password, PASSWORD, not_empty)
        )
    }

    override fun getHiddenFields(): List<FormField> {
        return emptyList()
    }
}
