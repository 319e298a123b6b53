package extensions

import android.content.res.Resources

/** Pixels to dp on this device's screen. */
fun Float.toDP(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()
