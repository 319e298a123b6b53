package app.time

import java.time.OffsetDateTime

/** Parses the backend's ISO-8601 timestamps ("2024-05-01T10:15:30Z", "...+01:00") to epoch millis. */
class TimestampParser {
    fun parse(timestamp: String): Long = OffsetDateTime.parse(timestamp).toInstant().toEpochMilli()
}
