package app.common

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import app.ui.util.ViewUtils

/** The colour a theme attribute holds in this context's theme. */
@ColorInt
fun resolveColor(context: Context, @AttrRes attr: Int): Int = ViewUtils.resolveColorAttr(context, attr)
