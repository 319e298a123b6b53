/*
 * Holds the error side of Result2, so getOrNull always yields null. Two Err values are equal when
 * they are the same class and hold equal errors, and a null error hashes to 0.
 */
package result

class Err<out E>(val error: E) : Result2<Nothing, E>() {
    override fun getOrNull(): Nothing? = null

    /** The error, under the short name some callers use. */
    fun c(): E = error

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Err<*>

        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        return error?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Err($error)"
    }
}
