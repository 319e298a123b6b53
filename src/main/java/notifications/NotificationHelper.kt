/*
 * Tells whether the app may post notifications by checking the POST_NOTIFICATIONS runtime
 * permission, but only on Android 13 (TIRAMISU) and later.
 */
package notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object NotificationHelper {
    /** Below Android 13 notifications need no runtime permission. */
    fun hasNotificationPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
}
