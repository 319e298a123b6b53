package player

/** A media file of an ad: its type and address. */
data class MediaFile(val mimeType: String, val mediaFileURI: String)
