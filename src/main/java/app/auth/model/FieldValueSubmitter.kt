package app.auth.model

import auth.callbacks.UserFetchCallback

interface FieldValueSubmitter {

    /**
     * May throw instead of calling back.
     */
    @Throws(Exception::class)
    fun submit(values: Map<String, FieldValue>, callback: UserFetchCallback)

}
