package utils

import android.content.Context
import com.google.android.exoplayer2.util.Util

object Utils {
    /** The user agent media requests are sent with: the app's package name and the platform. */
    fun getUserAgent(context: Context): String = Util.getUserAgent(context, context.packageName)
}
