package auth.callbacks

import result.Result2

/**
 * One result object carries either a Boolean outcome or a Throwable.
 */
interface BooleanResultCallback {
    /**
     * Result callback for [result].
     */
    fun onResult(result: Result2<Boolean, Throwable>)
}
