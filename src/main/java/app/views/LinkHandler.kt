/*
 * Declares opening URIs, plain links and deep links, sharing and settings, each of which needs the
 * calling activity.
 */
package app.views

import android.app.Activity
import android.net.Uri

interface LinkHandler {
    fun openUri(activity: Activity, uri: Uri)
    fun openLink(activity: Activity, url: String)
    fun openDeepLink(activity: Activity, url: String)
    fun openShare(activity: Activity, url: String)
    fun openSettings(activity: Activity)
}
