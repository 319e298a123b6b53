package app.content

/** Content types as the backend names them in each content's "type". */
enum class ContentType(private val type: String) {
    PARAGRAPH("paragraph"),
    IMAGE("image"),
    VIDEO("video"),
    PHOTO_GALLERY("gallery"),
    TWITTER("tweet"),
    INSTAGRAM("instagram"),
    EMBEDDED("embed"),
    LIVE_EVENT("live-event"),
    FACTBOX("factbox"),

    /** A video content's subtype: which player shows it. */
    JW_VIDEO("jwplayer"),
    YOUTUBE_VIDEO("youtube");

    fun matches(value: String?): Boolean = type.equals(value, ignoreCase = true)
}
