/*
 * Routes a URL to the in-app browser activity, opened with this launcher's title flag and toolbar
 * color, or to an external app as a deeplink. BrowserUtils.dispatchUrl makes the choice through an
 * anonymous UrlOpener.
 */
package browser

import android.content.Context
import android.graphics.Color
import tv.melsadex.sdk.utils.browser.BrowserActivity

class BrowserLauncher(
    private val showTitle: Boolean,
    private val toolBarBackgroundColor: Int = Color.WHITE
) {

    private var listener: UrlLoader? = null

    /**
     * Returns false and does nothing when either argument is null, and true otherwise.
     */
    fun open(context: Context?, url: String?): Boolean {
        if (context == null || url == null) {
            return false
        }

        BrowserUtils.dispatchUrl(url, object : UrlOpener {
            override fun openInternal(link: String) {
                startBrowserActivity(context, link)
            }

            override fun openExternal(link: String) {
                BrowserUtils.openDeeplink(context, link)
            }
        })

        listener?.load(url, false)

        return true
    }

    private fun startBrowserActivity(context: Context, link: String) {
        BrowserActivity.start(
            context,
            link,
            showTitle,
            toolBarBackgroundColor
        )
    }

    interface UrlLoader {
        fun load(url: String?, useDesktopUserAgent: Boolean)
    }
}
