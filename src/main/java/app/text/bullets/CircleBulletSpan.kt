package app.text.bullets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import androidx.annotation.ColorInt

/**
 * A span that draws a circular "bullet" at the start of lines in a Spanned object.
 */
class CircleBulletSpan(
    private val radius: Int = STANDARD_BULLET_RADIUS,
    private val gapWidth: Int = STANDARD_GAP_WIDTH,
    @ColorInt private val color: Int = 0
) : LeadingMarginSpan {
    private var circlePath: Path? = null

    /**
     * Draws the bullet text. This method's responsibility is to draw the representation of the annotated content.
     */
    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        // Only the line where this span starts gets a dot; wrapped lines keep just the margin. The
        // cast throws ClassCastException if text is not Spanned.
        if ((text as Spanned).getSpanStart(this) == start) {
            val oldStyle = paint.style
            paint.style = Paint.Style.FILL
            val cy: Float
            if (layout != null) {
                val line: Int = layout.getLineForOffset(start)
                val baseLine: Int = layout.getLineBaseline(line)
                // Places the centre two radii above the line's baseline, e.g. radius 4, baseline
                // 100 gives cy 92.
                cy = baseLine - radius * 2.0f
            } else {
                cy = (top + bottom) / 2.0f
            }
            // dir is 1 for left-to-right and -1 for right-to-left, so the centre sits one radius
            // inward from x.
            val cx = (x + dir * radius).toFloat()
            if (canvas.isHardwareAccelerated) {
                // The path is built once around the origin and reused. translate moves it to the
                // centre, and save/restore undoes the move.
                if (circlePath == null) {
                    circlePath = Path().apply {
                        addCircle(0.0f, 0.0f, radius.toFloat(), Path.Direction.CW)
                    }
                }
                canvas.save()
                canvas.translate(cx, cy)
                canvas.drawPath(circlePath!!, paint)
                canvas.restore()
            } else {
                canvas.drawCircle(cx, cy, radius.toFloat(), paint)
            }
            // The paint is shared with text drawing, so its style must be put back.
            paint.style = oldStyle
        }
    }

    /**
     * Returns the amount of indentation as the bullet presentation is rendered. This specifies the amount of indentation to be applied to the paragraph.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        // The same width is used on every line, e.g. the defaults give 4 * 2 + 2 = 10 px.
        return radius * 2 + gapWidth
    }

    companion object {
        const val STANDARD_BULLET_RADIUS = 4
        const val STANDARD_GAP_WIDTH = 2
    }
}
