package app.text.bullets

import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.BulletSpan
import org.xml.sax.XMLReader

class BulletTagHandler : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {

        if (tag == "li" && opening) {
            // A zero-length marker records where the item's text begins. With SPAN_MARK_MARK it
            // stays in place while the item's text is appended after it.
            output.setSpan(Bullet(), output.length, output.length, Spannable.SPAN_MARK_MARK)
        }

        if (tag == "li" && !opening) {
            // Every <li> is treated as a bullet point; two new lines are appended after each item for spacing
            output.append("\n\n")
            val bulletSpans = output.getSpans(0, output.length, Bullet::class.java)
            // The latest marker is taken as this item's start and removed, so it is not reused.
            // With no marker, nothing is styled.
            bulletSpans.lastOrNull()?.let { lastMark ->
                val start = output.getSpanStart(lastMark)
                output.removeSpan(lastMark)

                if (start != output.length) {
                    // this will ensure that only the first line of each bulleted point has a dot indent
                    output.setSpan(BulletSpan(), start, output.length, Spannable.SPAN_MARK_MARK)
                }
            }
        }
    }

    @Suppress("EmptyClassBlock")
    class Bullet
}
