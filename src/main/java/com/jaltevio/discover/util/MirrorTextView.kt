package com.jaltevio.discover.util

import android.content.Context
import android.util.AttributeSet
import app.discover.res.DiscoverStyleables
import data.repository.FontProvider

/** A text view in the app's font: the one its `mirrorFont` attribute names, else the default. */
class MirrorTextView(context: Context, attrs: AttributeSet?) : HiltMirrorTextViewBase(context, attrs) {

    /** Set by injection, in the base class's constructor. */
    lateinit var fontProvider: FontProvider

    init {
        val styled = context.obtainStyledAttributes(attrs, DiscoverStyleables.MirrorTextView)
        val fontName = styled.getString(DiscoverStyleables.MirrorTextView_mirrorFont)
        styled.recycle()
        typeface = if (fontName.isNullOrEmpty()) fontProvider.getDefaultTypeface() else fontProvider.getTypeface(fontName)
    }
}
