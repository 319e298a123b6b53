package com.jaltevio.teaser.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.mippin.android.bw.m1170.R

/**
 * The bookmark toggle of a teaser: shows the saved or unsaved icon, and can pop when the state
 * changes.
 */
class AnimatedButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageButton(context, attrs) {

    private var animated = true
    private var saved = false

    init {
        setImageResource(R.drawable.ic_bottom_toolbar_unbookmarked)
    }

    /**
     * [darkBackground] tints the icon white, [animate] lets state changes pop, and [accessible]
     * makes the button focusable for accessibility services.
     */
    fun configure(darkBackground: Boolean, animate: Boolean, accessible: Boolean) {
        animated = animate
        isFocusable = accessible
        if (darkBackground) setColorFilter(Color.WHITE) else clearColorFilter()
    }

    fun setSaved(saved: Boolean, animate: Boolean) {
        val changed = this.saved != saved
        this.saved = saved
        isSelected = saved
        setImageResource(if (saved) R.drawable.ic_bottom_toolbar_bookmarked else R.drawable.ic_bottom_toolbar_unbookmarked)
        if (changed && animate && animated) {
            animate().scaleX(1.2f).scaleY(1.2f).setDuration(120).withEndAction {
                animate().scaleX(1f).scaleY(1f).setDuration(120)
            }
        }
    }
}
