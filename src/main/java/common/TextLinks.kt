/*
 * Turns chosen parts of a TextView's own text into clickable links, each part running its own
 * action when tapped.
 */
package common

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Makes each given part of the text a link that runs its action. */
fun TextView.setLinks(vararg links: Pair<String, () -> Unit>) {
    val spannable = SpannableString(text)
    links.forEach { (part, action) ->
        val start = text.indexOf(part)
        // Only the first occurrence of a part is linked, and a part not found is skipped. For
        // example, "Terms" in "Read the Terms" spans 9 to 14.
        if (start < 0) return@forEach
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()
        }, start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Without this movement method the spans still draw, but taps never reach onClick.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}
