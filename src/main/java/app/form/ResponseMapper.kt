/*
 * Turns field values keyed by field id into a T, and a T into UserInfo.
 */
package app.form

import app.auth.model.FieldValue
import app.auth.model.UserInfo

interface ResponseMapper<T> {
    fun fromFieldValues(fieldValues: Map<String, FieldValue>): T

    fun toModel(response: T): UserInfo
}
