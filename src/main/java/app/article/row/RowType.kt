/*
 * Enumerates list row kinds and maps ordinals back to them.
 */
package app.article.row

enum class RowType {
    EMPTY_SPACE,
    SUMMARY,
    FOOTER,
    ARTICLE,
    ARTICLE_LARGE;

    companion object {
        private val cachedValues = values()
        fun fromOrdinal(ordinal: Int) = cachedValues[ordinal]
    }
}
