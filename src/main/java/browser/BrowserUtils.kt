/*
 * Sends a URL string to one of two UrlOpener callbacks and fires external deeplinks as Android
 * intents. dispatchUrl first unwraps blob-prefixed web addresses and then picks a path.
 * openDeeplink turns the string into an intent and starts it, and logs rather than throws when no
 * app handles it or the URI cannot be parsed.
 */
package browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import java.net.URISyntaxException
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

object BrowserUtils {
    @JvmStatic
    fun openDeeplink(context: Context, url: String) {
        try {
            val intent = Intent.parseUri(url, 0).apply {
                // NEW_TASK allows the start from a Context that is not an Activity, such as the
                // application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Clearing component and selector leaves resolution to the intent's action and
                // data rather than to any target named inside the URI string.
                component = null
                selector = null
            }

            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            MelsadexLog.e(TAG, "Error during deeplink open: $url\n $e", null)
            SumoLogger.getLatestInstance()?.e(
                "${TAG}.openDeeplinkIntent",
                "Error while opening deeplink: $url",
                e
            )
        } catch (e: URISyntaxException) {
            MelsadexLog.e(TAG, "Error during deeplink open: $url\n $e", null)
        }
    }

    @JvmStatic
    fun dispatchUrl(urlString: String, opener: UrlOpener) {
        var url = urlString
        val isBlob = url.startsWith("blob://")
        val isBlobLight = url.startsWith("blob:")

        // Strip the blob prefix when it wraps an http(s) address
        if (isBlob && url.contains("http")) {
            url = url.split(Regex("blob://")).toTypedArray()[1]
        } else if (isBlobLight && url.contains("http")) {
            url = url.split(Regex("blob:")).toTypedArray()[1]
        }

        // Anything that starts with neither http nor file, such as "mailto:x", goes to
        // openExternal unchanged.
        val isValidUrl = url.startsWith("http") || url.startsWith("file")
        if (isValidUrl) {
            opener.openInternal(url)
        } else {
            opener.openExternal(url)
        }
    }

    private const val TAG = "BrowserUtils"
}
