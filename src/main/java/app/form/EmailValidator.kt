package app.form

import android.util.Patterns
import app.auth.model.FieldValue

class EmailValidator : FieldValidator {
    override fun validate(text: String?, values: List<FieldValue>): Int {
        // A null text is matched as empty text. The result is 0 for a full match against
        // Patterns.EMAIL_ADDRESS and -1 otherwise.
        return if (Patterns.EMAIL_ADDRESS.matcher(text ?: "").matches()) 0 else -1
    }

    /**
     * One message is returned whatever the result code.
     */
    override fun getErrorResId(validatorResult: Int): Int {
        return R.string.trinity_mirror_error_invalid_email_address
    }
}
