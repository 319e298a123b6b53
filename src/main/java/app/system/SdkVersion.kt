package app.system

import android.os.Build

/** The device's Android API level. */
object SdkVersion {
    fun isAtLeast(apiLevel: Int): Boolean = Build.VERSION.SDK_INT >= apiLevel
}
