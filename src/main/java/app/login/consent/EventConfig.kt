/*
 * Describes a form field whose key is its name, with a title resource, priority, sequence and
 * limit that only this class can set.
 */
package app.login.consent

import androidx.annotation.StringRes
import app.form.FormField

class EventConfig protected constructor() : FormField(null, 0, null, null) {

    @get:StringRes
    override var titleResId: Int = 0
        private set

    override val key: String?
        get() = name

    var name: String? = null
        private set
    var priority = 0
        private set
    var sequence = 0
        private set
    var limit = 0
        private set
}
