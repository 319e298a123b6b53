package app.article.cache

import java.io.Serializable

/**
 * The prefixed id is built on first request. For example, 42 with "CONTENT_" gives "CONTENT_42".
 */
class CompositeId(rawId: Long, prefix: String?) : Serializable {
    private val rawId: Long = rawId
    private val prefix: String? = prefix

    // Null when there is no prefix to put in front of the raw id.
    private val prefixedId = lazy {
        val p = prefix
        if (!p.isNullOrEmpty()) p + rawId else null
    }

    fun getPrefix(): String? = prefix

    fun getPrefixedId(): String? = prefixedId.value

    fun getRawId(): Long = rawId

    override fun toString(): String =
        "CompositeId{raw_id=$rawId, prefixed_id='${getPrefixedId()}'}"
}
