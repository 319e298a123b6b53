package app.form

/**
 * Validators keep the order given; the vararg may be empty, leaving a field without validators.
 */
open class FormField(
    open val id: String,
    open val title: Int,
    open val type: FieldType,
    private vararg val fieldValidators: FieldValidator
) {
    // Returns a copy so callers cannot change the field's validators
    val validators: Array<out FieldValidator>
        get() = fieldValidators.copyOf()

    enum class FieldType {
        USERNAME,
        FIRST_NAME,
        LAST_NAME,
        POSTAL_CODE,
        EMAIL,
        PASSWORD,
        COMBO,
        DATE
    }
}
