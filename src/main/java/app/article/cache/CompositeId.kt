package app.article.cache

import java.io.Serializable

/**
 * The prefixed id is built on first request. For example, 42 with "CONTENT_" gives "CONTENT_42".
 */
class CompositeId(val rawId: Long, val prefix: String?) : Serializable {

    // Null when there is no prefix to put in front of the raw id.
    val prefixedId: String? by lazy {
        val p = prefix
        if (!p.isNullOrEmpty()) p + rawId else null
    }

    override fun toString(): String =
        "CompositeId{raw_id=$rawId, prefixed_id='$prefixedId'}"
}
