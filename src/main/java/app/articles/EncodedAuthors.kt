package app.articles

/** Encoded author data: ids, names, image URLs and job titles. */
data class EncodedAuthors(val ids: String, val names: String, val imageUrls: String, val jobTitles: String)
