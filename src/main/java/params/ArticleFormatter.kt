package params

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats article dates for analytics: the publish time as an ISO-8601 date-time, and the publish
 * date alone (the part before the time) for the publishDate parameter.
 */
class ArticleFormatter {
    fun format(millis: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).format(Date(millis))

    fun formatPublishDate(date: String): String = date.substringBefore('T')
}
