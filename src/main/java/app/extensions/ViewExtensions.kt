package app.extensions

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** True when there is no activity, or it is finishing or destroyed. */
fun isActivityUnavailable(activity: Activity?): Boolean =
    activity == null || activity.isFinishing || activity.isDestroyed

/**
 * Makes each given phrase of the text a link that runs its action; phrases not in the text are
 * skipped.
 */
fun TextView.highlightLinks(vararg links: Pair<String, () -> Unit>) {
    val spannable = SpannableString(text)
    for ((phrase, action) in links) {
        val start = spannable.indexOf(phrase)
        if (start < 0) continue
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()
        }, start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}
