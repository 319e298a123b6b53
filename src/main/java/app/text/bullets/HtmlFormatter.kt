/*
 * Converts an HTML string into a Spannable. It parses the HTML, swaps each platform BulletSpan for
 * a CircleBulletSpan with the given radius and gap, removes one leading and one trailing
 * blank-line pair, then restyles links as URLSpanBoldAndNoUnderline. Bullet spans must be replaced
 * before trimming so that the copy made in trimNewlines carries the circle spans along.
 */
package app.text.bullets

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.URLSpan
import com.jaltevio.sharednews.utils.text.URLSpanBoldAndNoUnderline
import logging.Logger

object HtmlFormatter {

    /**
     * On a NumberFormatException anywhere in the pipeline, the error is logged and the raw input,
     * tags included, is returned as plain text. Other exceptions propagate to the caller.
     */
    fun format(text: String, bulletTextSizePx: Int, bulletGapPx: Int): Spannable =
        try {
            replaceUrlSpans(
                trimNewlines(
                    replaceBulletSpans(fromHtml(text) as SpannableStringBuilder, bulletTextSizePx, bulletGapPx)
                )
            )
        } catch (e: NumberFormatException) {
            Logger.e(e, "Failed to format text: $text")
            // whenever a NumberFormatException is thrown
            SpannableString(text)
        }

    /**
     * From API 24 the legacy mode already turns li items into BulletSpans. Below that,
     * BulletTagHandler adds them.
     */
    @Suppress("DEPRECATION")
    private fun fromHtml(text: String) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text, null, BulletTagHandler())
        }

    private fun replaceBulletSpans(text: Spanned, bulletTextSizePx: Int, bulletGapPx: Int): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)
        spannableStringBuilder.getSpans(0, spannableStringBuilder.length, BulletSpan::class.java)
            .forEach { span ->

                val spanStart = spannableStringBuilder.getSpanStart(span)
                val spanEnd = spannableStringBuilder.getSpanEnd(span)
                spannableStringBuilder.removeSpan(span)
                // The bullet text size becomes the circle radius. Start and end are kept, so each
                // bullet covers the same text as before.
                spannableStringBuilder.setSpan(
                    CircleBulletSpan(bulletTextSizePx, bulletGapPx),
                    spanStart,
                    spanEnd,
                    Spannable.SPAN_MARK_MARK
                )
            }
        return spannableStringBuilder
    }

    /**
     * Edits the spannable in place and returns the same instance.
     */
    private fun replaceUrlSpans(spannable: Spannable): Spannable {
        val urlSpans = spannable.getSpans(0, spannable.length, URLSpan::class.java)

        if (urlSpans.isEmpty()) { return spannable }

        urlSpans.forEach {
            val url = it.url
            replaceSpan(spannable, it, URLSpanBoldAndNoUnderline(url))
        }

        return spannable
    }

    private fun replaceSpan(spannable: Spannable, existingSpan: Any, newSpan: Any) {
        val start = spannable.getSpanStart(existingSpan)
        val end = spannable.getSpanEnd(existingSpan)
        spannable.removeSpan(existingSpan)
        spannable.setSpan(newSpan, start, end, 0)
    }

    private fun trimNewlines(spannableStringBuilder: SpannableStringBuilder): SpannableStringBuilder {
        var spannable = SpannableStringBuilder(spannableStringBuilder)

        // Only one pair is removed at each end, e.g. "\n\n\nItem\n\n" becomes "\nItem".
        if (spannable.startsWith("\n\n")) {
            spannable = spannable.delete(0, 2) // Remove leading "\n\n"
        }

        if (spannable.endsWith("\n\n")) {
            spannable = spannable.delete(spannable.length - 2, spannable.length) // Remove trailing "\n\n"
        }

        return spannable
    }
}
