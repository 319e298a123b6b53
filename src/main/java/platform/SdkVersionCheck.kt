/*
 * Compares the device's API level with a given one; true when equal or higher.
 */
package platform

import android.os.Build

object SdkVersionCheck {
    fun isAtLeast(version: Int): Boolean = Build.VERSION.SDK_INT >= version
}
