package app.auth.model

import auth.callbacks.UserFetchCallback

interface FieldValueSubmitter {

    /**
     * May throw instead of calling back. Map values can be null.
     */
    @Throws(Exception::class)
    fun submit(values: MutableMap<String, FieldValue?>, callback: UserFetchCallback)

}
