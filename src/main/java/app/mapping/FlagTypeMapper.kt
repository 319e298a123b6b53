package app.mapping

/** The article flag is the article's subtype as the backend sends it, without surrounding blanks. */
object FlagTypeMapper {
    fun toFlagType(subtype: String): String = subtype.trim()
}
