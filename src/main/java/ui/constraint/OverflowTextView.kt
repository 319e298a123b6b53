package ui.constraint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.ui.image.ImageCallback
import viewsupport.ViewSupport

/**
 * Text that shows its first lines and the rest on a tap. [textSupport] and [viewSupport] are
 * injected by the view component.
 */
class OverflowTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ComponentConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var textSupport: TextSupport
    lateinit var viewSupport: ViewSupport

    private val text = TextView(context).apply {
        id = View.generateViewId()
        maxLines = COLLAPSED_LINES
    }

    init {
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setOnClickListener { text.maxLines = if (text.maxLines == COLLAPSED_LINES) Int.MAX_VALUE else COLLAPSED_LINES }
    }

    fun setText(value: CharSequence?) {
        text.text = value
    }

    /** Drops [callback]'s placeholders kept for this view once [disposableView] leaves the window. */
    fun bindView(callback: ImageCallback?, disposableView: View) {
        callback?.attach(OverflowTextView::class.java.simpleName, disposableView)
    }

    private companion object {
        const val COLLAPSED_LINES = 3
    }
}
