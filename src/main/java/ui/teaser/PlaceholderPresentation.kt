package ui.teaser

import android.graphics.drawable.Drawable
import androidx.annotation.StyleRes
import app.resources3.StyleIds

/**
 * The presentation most teaser styles share: the given empty-image placeholder and tag-tap setting,
 * the bottom bar shown, no elevation and the plain tag text style.
 */
internal class PlaceholderPresentation(
    private val emptyPlaceHolder: Drawable,
    private val isTapTagEnabled: Boolean
) : TeaserPresentation {
    override fun getPlaceholder(): Drawable = emptyPlaceHolder

    override fun isTapTagEnabled(): Boolean = isTapTagEnabled

    override fun isBottomEnabled(): Boolean = true

    override fun hasElevation(): Boolean = false

    @StyleRes
    override fun getTagStyle(): Int = StyleIds.Text_Body2_Tag
}
