/*
 * Builds a popup of one or two text lines and shows it anchored below a target view; tapping the
 * popup content closes it. Builder collects the target and string resources. build returns null
 * when the prompt cannot be shown, so callers must check the result before calling show.
 */
package app.prompt

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.TextViewCompat
import com.google.android.material.R as MaterialR

/**
 * A feature-discovery prompt: a popup under the target view with a primary and a secondary text,
 * dismissed by a tap.
 */
class TapTargetPrompt private constructor(
    private val target: View,
    private val popup: PopupWindow
) {
    fun show() {
        // Anchored under the target with no offset and aligned to its start edge.
        popup.showAsDropDown(target, 0, 0, Gravity.START)
    }

    class Builder(private val activity: Activity, @StyleRes private val theme: Int) {
        private var target: View? = null
        private var primary = 0
        private var secondary = 0

        fun target(view: View?) = apply { target = view }
        fun primaryText(@StringRes text: Int) = apply { primary = text }
        fun secondaryText(@StringRes text: Int) = apply { secondary = text }

        /** Null without a target attached to a window or without a primary text. */
        fun build(): TapTargetPrompt? {
            // A detached view has no window to anchor the popup to, so no prompt is built.
            val view = target?.takeIf { it.isAttachedToWindow } ?: return null
            // 0 is not a valid resource id, so it means no primary text was set; for the secondary
            // text, 0 means that line is left out.
            if (primary == 0) return null
            val context = ContextThemeWrapper(activity, theme)
            val content = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // 16 dp converted to pixels: at density 2.0 that is 32.
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                // The literal is a Long in Kotlin, so toInt() is needed to get the ARGB int.
                setBackgroundColor(0xF0203A5C.toInt())
                addView(TextView(context).apply {
                    TextViewCompat.setTextAppearance(this, MaterialR.style.TextAppearance_MaterialComponents_Headline6)
                    setTextColor(0xFFFFFFFF.toInt())
                    setText(primary)
                })
                if (secondary != 0) addView(TextView(context).apply {
                    setTextColor(0xFFE8EEF6.toInt())
                    setText(secondary)
                })
            }
            // The popup is sized to its content, and the last argument makes it focusable.
            val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            content.setOnClickListener { popup.dismiss() }
            return TapTargetPrompt(view, popup)
        }
    }
}
