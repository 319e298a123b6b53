/*
 * Returns -1 for null or zero-length text and 0 otherwise. Whitespace-only text passes. The same
 * error string is used for every failure.
 */
package app.form

import android.text.TextUtils
import app.auth.model.FieldValue

class NotEmptyValidator : FieldValidator {
    override fun validate(text: String?, values: List<FieldValue>): Int {
        return if (TextUtils.isEmpty(text)) -1 else 0
    }

    override fun getErrorResId(validatorResult: Int): Int {
        return R.string.trinity_mirror_error_not_empty
    }
}
