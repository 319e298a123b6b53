package placeholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import javax.inject.Inject
import ui.corners.CornerType

/**
 * Placeholders shown while an image loads: a shape in the given colour with the image's size and
 * corners. They are kept per tag (one screen) and dropped when the view attached under that tag
 * leaves the window.
 */
class PlaceholderProvider @Inject constructor() {
    private val placeholders = mutableMapOf<String, MutableMap<List<Any>, Drawable>>()

    fun create(
        tag: String,
        context: Context,
        imageWidth: Int,
        imageHeight: Int,
        colorRes: Int,
        cornerType: CornerType,
        cornerRadius: Float,
    ): Drawable {
        val key = listOf(imageWidth, imageHeight, colorRes, cornerType, cornerRadius)
        return placeholders.getOrPut(tag) { mutableMapOf() }.getOrPut(key) {
            GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, colorRes))
                cornerRadii = CornerType.getCornerRadii(cornerType, cornerRadius)
                setSize(imageWidth, imageHeight)
            }
        }
    }

    fun attach(tag: String, view: View) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            override fun onViewDetachedFromWindow(v: View) {
                placeholders.remove(tag)
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }
}
