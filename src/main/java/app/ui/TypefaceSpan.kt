/*
 * Applies one typeface to the paint both when text is measured and when it is drawn, so layout
 * widths match the rendered glyphs. A null typeface clears the paint's typeface.
 */
package app.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) = applyTypefaceToPaint(paint)
    override fun updateMeasureState(paint: TextPaint) = applyTypefaceToPaint(paint)

    private fun applyTypefaceToPaint(paint: TextPaint) {
        paint.typeface = typeface
    }
}
