package b2

import android.graphics.Bitmap

/** A change applied to a loaded bitmap before it is shown, sized for the target view (app.ui.ImageLoader applies them in order). */
abstract class f_2 {
    abstract fun transform(source: Bitmap, outWidth: Int, outHeight: Int): Bitmap
}
