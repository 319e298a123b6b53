package service

import android.app.Activity
import android.net.Uri

object Services {
    /** Opens links that leave the app's own content. */
    interface Listener {
        fun openExternalLink(activity: Activity, uri: Uri)
    }
}
