/*
 * Creates an in-app updater for the context, which must be an Activity or the cast throws.
 */
package deeplink

import android.app.Activity
import android.content.Context
import app.update.AppUpdater

object NavigatorFactory {
    fun createNavigator(context: Context): AppUpdater? {
            return  AppUpdater.InAppUpdater(context as Activity)
    }
}
