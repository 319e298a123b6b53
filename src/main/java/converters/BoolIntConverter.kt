package converters

/**
 * Booleans as the 0/1 integers that SQLite columns and analytics properties hold.
 */
object BoolIntConverter {
    @JvmStatic
    fun toInt(value: Boolean): Int = if (value) 1 else 0
}
