package zj

import android.graphics.Bitmap
import b2.f_2

/** Blurs the bitmap: shrinks it by [radius] (times [sampling]) and scales it back up with filtering. */
class b(private val radius: Int, private val sampling: Int = 1) : f_2() {
    override fun transform(source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val factor = radius * sampling
        val small = Bitmap.createScaledBitmap(source, maxOf(1, source.width / factor), maxOf(1, source.height / factor), true)
        return Bitmap.createScaledBitmap(small, source.width, source.height, true)
    }
}
