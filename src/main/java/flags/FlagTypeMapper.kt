package flags

/**
 * Turns a tag name into the label a teaser shows for it: the name without surrounding blanks.
 */
object FlagTypeMapper {
    fun map(name: String): String = name.trim()

    fun toFlagName(name: String): String = map(name)
}
