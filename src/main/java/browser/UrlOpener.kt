package browser

/**
 * Opens a URL either in the in-app browser or in an external application.
 */
interface UrlOpener {
    /** Open [url] inside the embedded browser. */
    fun openInternal(url: String)
    /** Open [url] as a deeplink intent in an external application. */
    fun openExternal(url: String)
}
