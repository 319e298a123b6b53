/*
 * A bottom toolbar item view that inflates the footer layout into itself, shows a label and an
 * icon, and themes its background from an article style.
 */
package app.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.colorway.ColorwayThemeProvider
import app.databinding.FooterBinding
import app.ui.theme.ColorwayDrawables
import app.ui.R

class BottomToolbarItemView(
        context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: FooterBinding

    init {
        binding = FooterBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setLabel(label: CharSequence) {
        binding.label.text = label
    }

    fun applyStyle(drawable: Drawable, articleStyle: String) {
        binding.icon.setImageDrawable(drawable)
        val colorwayThemeProvider = ColorwayThemeProvider(articleStyle)
        // Passes getThemedDrawable as the function the provider uses to turn the drawable resource
        // and a colorway theme into a Drawable.
        background = colorwayThemeProvider.getThemedDrawable(context, R.drawable.bottom_toolbar_item_background, ::getThemedDrawable)
    }

    private fun getThemedDrawable(context: Context, drawableResource: Int, colorwayTheme: Int): Drawable {
        // Throws if the themed drawable resolves to null.
        return ColorwayDrawables.themedDrawable(context, drawableResource, colorwayTheme)!!
    }
}
