/*
 * Builds a DateFormatter for the article detail screen from a pattern string read from resources
 * and a ClockSource bound to the given context.
 */
package app.articledetail

import android.content.Context
import app.resources3.StringRes2
import app.dateformat.ClockSource
import app.dateformat.DateFormatter
import app.dateformat.PatternDateFormatter

object ArticleTimeFormatterFactory {
    fun createTimeFormatter(context: Context): DateFormatter {
        val timeFormat = context.resources.getString(StringRes2.article_detail_time_format)
        return PatternDateFormatter(
            ClockSource(context),
            timeFormat
        )
    }
}
