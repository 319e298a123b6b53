package app.article

import org.json.JSONObject

/**
 * The scripts CommentsFragment runs in the comments page once it has loaded: the signed-in token
 * (or none), the signed-in marker, the page header hidden, the like icon of the app's theme, the
 * app's page style and a viewport that fits the screen.
 */
object FirebaseAnalyticsRepository {

    fun noTokenScript(): String = "window.vfAppToken = null; document.dispatchEvent(new Event('vf-app-auth'));"

    fun tokenScript(token: String): String =
        "window.vfAppToken = ${JSONObject.quote(token)}; document.dispatchEvent(new Event('vf-app-auth'));"

    fun loggedInScript(): String = "document.documentElement.classList.add('vf-app-logged-in');"

    fun hideHeaderScript(): String =
        "document.querySelectorAll('header').forEach(function (h) { h.style.display = 'none'; });"

    fun themeScript(iconBase64: String): String =
        style(".vf-like-icon { background-image: url(data:image/png;base64,$iconBase64); }")

    fun styleScript(): String = style("body { margin: 0; padding: 0 16px; }")

    fun resizeScript(): String =
        "var m = document.createElement('meta'); m.name = 'viewport'; " +
            "m.content = 'width=device-width, initial-scale=1'; document.head.appendChild(m);"

    private fun style(css: String): String =
        "var s = document.createElement('style'); s.textContent = ${JSONObject.quote(css)}; document.head.appendChild(s);"
}
