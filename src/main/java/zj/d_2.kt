/*
 * Draws a copy of the bitmap clipped to a rounded rectangle, set in by the margin. The clip rounds
 * either all four corners or only the top two.
 */
package zj

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import b2.f_2

/** Rounds the bitmap's corners ([b.ALL] or only [b.TOP]) with [radius] px, inset by [margin] px. */
class d_2(private val radius: Int, private val margin: Int, private val cornerType: b) : f_2() {

    enum class b { ALL, TOP }

    override fun transform(source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // With no radius and no margin the clip would cover the whole bitmap, so the source is
        // returned as it is.
        if (radius == 0 && margin == 0) return source
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        // With CLAMP the shader paints each source pixel at its own position, so the path only
        // decides which pixels are kept.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        val r = radius.toFloat()
        // The eight values are x/y pairs, clockwise from top-left. TOP rounds the top-left and
        // top-right corners and leaves the bottom two square.
        val radii = if (cornerType == b.ALL) FloatArray(8) { r } else floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
        val rect = RectF(margin.toFloat(), margin.toFloat(), (source.width - margin).toFloat(), (source.height - margin).toFloat())
        Canvas(result).drawPath(Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }, paint)
        return result
    }
}
