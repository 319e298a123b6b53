package sdk

import android.os.Build

object SdkVersion {
    /** Whether the device runs API level [level] or later. */
    fun isAtLeast(level: Int): Boolean = Build.VERSION.SDK_INT >= level
}
