package app.dateformat

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale
import java.util.TimeZone

/** The device's locale and time zone, as the context's configuration gives them. */
class ClockSource(private val context: Context) {
    val locale: Locale
        get() = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()

    val timeZone: TimeZone
        get() = TimeZone.getDefault()
}
