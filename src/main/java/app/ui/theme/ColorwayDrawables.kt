package app.ui.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.content.res.AppCompatResources
import app.ui.util.ViewUtils

object ColorwayDrawables {
    /** The drawable as it looks under the given theme (its theme attributes resolved there). */
    fun themedDrawable(ctx: Context, @DrawableRes drawableId: Int, @StyleRes themeId: Int): Drawable? =
        AppCompatResources.getDrawable(ContextThemeWrapper(ctx, themeId), drawableId)
}

/** The colour a theme attribute holds in this context's theme. */
@ColorInt
fun Context.themeAttrColor(@AttrRes attr: Int): Int = ViewUtils.resolveColorAttr(this, attr)
