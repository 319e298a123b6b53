package app.links

import android.net.Uri

/** A link that may belong to the express domain; its share id is the numeric id in its path. */
class ExpressLink(url: String, private val expressDomain: String) {
    private val uri = Uri.parse(url)

    fun isExpressUrl(): Boolean {
        val host = uri.host ?: return false
        return expressDomain.isNotEmpty() && (host == expressDomain || host.endsWith(".$expressDomain"))
    }

    fun shareId(): String = uri.pathSegments.lastOrNull { s -> s.all(Char::isDigit) } ?: ""
}
