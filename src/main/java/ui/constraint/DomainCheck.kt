/*
 * Handles taps on links in a TextView. A tap on a link becomes a view intent, which is kept inside
 * this app for hosts the DomainChecker knows. If the app can't open it, the intent goes out to any
 * app.
 */
package ui.constraint

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import domain.DomainChecker

/**
 * Opens the links of article text: a link to one of the app's own sites opens in the app, any
 * other link as the system decides (the browser).
 */
class DomainCheck(private val domainChecker: DomainChecker) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        // Only a finger lift opens a link; other touch actions get the default handling.
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)
        val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
        // Padding is taken away and scroll added, so the touch point is in the text layout's
        // coordinates.
        val line = layout.getLineForVertical(event.y.toInt() - widget.totalPaddingTop + widget.scrollY)
        val offset = layout.getOffsetForHorizontal(line, event.x - widget.totalPaddingLeft + widget.scrollX)
        // Touches outside any link fall through to the default handling.
        val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            ?: return super.onTouchEvent(widget, buffer, event)
        Selection.removeSelection(buffer)
        open(widget, Uri.parse(span.url))
        return true
    }

    private fun open(widget: TextView, uri: Uri) {
        val context = widget.context
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val host = uri.host
        // Limiting the intent to this app's package makes the app's own link handling open known
        // hosts.
        if (host != null && domainChecker.isKnownHost(host)) intent.setPackage(context.packageName)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            intent.setPackage(null)
            runCatching { context.startActivity(intent) }
        }
    }
}
