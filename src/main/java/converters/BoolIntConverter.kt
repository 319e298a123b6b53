package converters

/** Booleans as SQLite stores them: 1 for true, 0 for false; any non-zero int reads as true. */
object BoolIntConverter {
    @JvmStatic
    fun toInt(value: Boolean): Int = if (value) 1 else 0

    fun fromInt(value: Int): Boolean = value != 0

    fun toBoolean(value: Int): Boolean = fromInt(value)

    fun convert(value: Boolean): Int = toInt(value)
}
