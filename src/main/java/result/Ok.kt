/*
 * Holds the success side of Result2, so getOrNull always yields the value. Two Ok values are equal
 * when they are the same class and hold equal values, and a null value hashes to 0.
 */
package result

class Ok<out V>(val value: V) : Result2<V, Nothing>() {
    override fun getOrNull(): V = value

    /** The value, under the short name some callers use. */
    fun b(): V = value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Ok<*>

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Ok($value)"
    }
}
