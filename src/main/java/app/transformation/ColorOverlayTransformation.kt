package app.transformation

import android.graphics.Bitmap
import android.graphics.Canvas
import b2.f_2

/** Draws [color] (with its alpha) over the whole bitmap. */
class ColorOverlayTransformation(private val color: Int) : f_2() {
    override fun transform(source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = source.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawColor(color)
        return result
    }
}
