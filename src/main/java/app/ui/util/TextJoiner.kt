/*
 * Joins author names or styled text lines with a separator; a null list gives an empty result and
 * a null author name becomes an empty string.
 */
package app.ui.util

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.jaltevio.domain.model.Author

object TextJoiner {
    fun joinAuthors(authorsList: List<Author>?, separator: String): String {
        return (authorsList ?: emptyList()).joinToString(
            separator = separator,
            transform = { author -> author.name ?: "" },
        )
    }

    fun joinSpannedText(spannableStrings: List<SpannableString?>?, separator: String): SpannableStringBuilder {
        val spannableText = SpannableStringBuilder()
        var i = 0
        if (spannableStrings != null && spannableStrings.isNotEmpty()) {
            val last = spannableStrings.size - 1
            // Null or empty lines are skipped but still advance i, and a separator follows an
            // appended line only when its index is below the last index; for example, non-empty
            // lines a, b and c with ", " give "a, b, c".
            spannableStrings.forEach { currentLine ->
                if (currentLine != null && !TextUtils.isEmpty(currentLine)) {
                    spannableText.append(currentLine)
                    i.runIfNotLast(last) { spannableText.append(separator) }
                }
                i++
            }
        }
        return spannableText
    }

    private fun Int.runIfNotLast(last: Int, block: () -> Unit): Boolean {
        if (this < last) {
            block.invoke()
        }
        return (this < last)
    }
}
