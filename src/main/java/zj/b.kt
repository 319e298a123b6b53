package zj

import android.graphics.Bitmap
import b2.f_2

/** Blurs the bitmap: shrinks it by [radius] and scales it back up with filtering. */
class b(private val radius: Int) : f_2() {
    override fun transform(source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val small = Bitmap.createScaledBitmap(source, maxOf(1, source.width / radius), maxOf(1, source.height / radius), true)
        return Bitmap.createScaledBitmap(small, source.width, source.height, true)
    }
}
