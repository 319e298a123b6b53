/*
 * Matches the input against a single regex, parses the date-time part as UTC, adds the fractional
 * milliseconds, then removes the zone offset.
 */
package app.time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Parses the backend's ISO-8601 timestamps ("2024-05-01T10:15:30Z", "2024-05-01T10:15:30.5+01:00")
 * to epoch millis; a missing zone means UTC. Anything else throws ParseException.
 */
class TimestampParser {
    fun parse(timestamp: String): Long {
        val match = ISO.matchEntire(timestamp) ?: throw ParseException("Not an ISO-8601 timestamp: $timestamp", 0)
        val (dateTime, fraction, zone) = match.destructured
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The fraction is padded or cut to three digits of milliseconds: "5" becomes 500 and
        // "123456" becomes 123.
        val millis = format.parse(dateTime)!!.time + (fraction.padEnd(3, '0').take(3).toLongOrNull() ?: 0)
        if (zone.isEmpty() || zone == "Z") return millis
        val digits = zone.substring(1).replace(":", "")
        // For "+01:00", digits is "0100" and the offset is 60 minutes, so 3,600,000 ms are
        // subtracted to reach UTC. A "-" sign adds them instead.
        val offsetMinutes = digits.substring(0, 2).toInt() * 60 + digits.substring(2).toInt()
        return millis - (if (zone[0] == '-') -offsetMinutes else offsetMinutes) * 60_000L
    }

    private companion object {
        /**
         * The colon inside the offset is optional, so "+0100" matches the same way as "+01:00".
         */
        val ISO = Regex("""(\d{4}-\d{2}-\d{2}T\d{2}:\d{2}:\d{2})(?:\.(\d+))?(Z|[+-]\d{2}:?\d{2})?""")
    }
}
