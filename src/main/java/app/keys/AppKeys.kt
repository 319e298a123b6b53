package app.keys

/**
 * Fixed values the build gives the app. The news API key and the login client secret of the
 * published app are not part of the source; the servers this build talks to need none, so both
 * are empty here.
 */
object AppKeys {
    fun apiKey(): String = ""
    fun clientSecret(): String = ""
    fun brandName(): String = "News"
    fun versionName(): String = "6.12.2"
    fun searchHint(): String = "Search"
    fun webviewUserAgent(): String = "News/6.12.2 (Android)"
}
