package app.dateformat

import java.text.SimpleDateFormat
import java.util.Date

/** Formats times with a date pattern, in the locale and time zone of [clock]. */
class PatternDateFormatter(private val clock: ClockSource, private val pattern: String) : DateFormatter {
    override fun format(timeMillis: Long): String =
        SimpleDateFormat(pattern, clock.locale)
            .apply { timeZone = clock.timeZone }
            .format(Date(timeMillis))
}
