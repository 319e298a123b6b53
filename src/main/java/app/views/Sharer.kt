/*
 * Shares a link string, starting from the given activity.
 */
package app.views

import android.app.Activity

interface Sharer {

    fun shareLink(activity: Activity, link: String)

}
