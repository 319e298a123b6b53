package app.media

/** A stored lead media type ("image", "video", ...); none is "". */
object LeadMediaTypeMapper {
    fun map(type: String?): String = type ?: ""
}
