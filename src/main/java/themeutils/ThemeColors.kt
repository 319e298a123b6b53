package themeutils

import android.content.Context
import androidx.annotation.AttrRes
import app.ui.util.ViewUtils

/** The colour the context's theme gives [attr]. */
fun getColor(context: Context, @AttrRes attr: Int): Int = ViewUtils.resolveColorAttr(context, attr)
