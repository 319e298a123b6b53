/*
 * Center-crops a bitmap into a new ARGB_8888 bitmap of exactly the target size, drawn with
 * filtering through one scale-and-center matrix.
 */
package b2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

/** Center crop: scales the bitmap to cover the target size and cuts off what overflows. */
class i_2 : f_2() {
    override fun transform(source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (source.width == outWidth && source.height == outHeight) return source
        // The larger ratio makes the image cover both sides: 200x100 into 100x100 gives max(0.5,
        // 1.0) = 1, and x shifts by (100 - 200) / 2 = -50.
        val scale = maxOf(outWidth.toFloat() / source.width, outHeight.toFloat() / source.height)
        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate((outWidth - source.width * scale) / 2f, (outHeight - source.height * scale) / 2f)
        }
        val result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        Canvas(result).drawBitmap(source, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }
}
