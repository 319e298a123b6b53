package platform

import android.os.Build

/** The Android version the app runs on. */
object AndroidVersion {
    fun isAtLeast(sdkInt: Int): Boolean = Build.VERSION.SDK_INT >= sdkInt
}
