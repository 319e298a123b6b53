/*
 * Builds solid-colour GradientDrawable placeholders and caches them, so requests for the same look
 * reuse one drawable. loadDrawable chooses between the real size and no fixed size, create fills
 * the cache, and attach empties a tag's cache when its view detaches.
 */
package placeholder

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.resources3.ColorRes2
import app.ui.image.ImageCallback
import javax.inject.Inject
import ui.corners.CornerType

/**
 * Placeholders shown while an image loads: a shape in the given colour with the image's size and
 * corners. They are kept per tag (one screen) and dropped when the view attached under that tag
 * leaves the window.
 */
class PlaceholderProvider @Inject constructor() : ImageCallback {
    /**
     * The outer key is the tag. The inner key is a list, which compares element by element, so two
     * calls with 100, 50, the same colour, corner type and 8f share one drawable.
     */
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
        // The tag's map and the drawable are each made only on the first request; later matching
        // calls return that same instance.
        return placeholders.getOrPut(tag) { mutableMapOf() }.getOrPut(key) {
            GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, colorRes))
                cornerRadii = CornerType.getCornerRadii(cornerType, cornerRadius)
                // With -1 for both sizes, as loadDrawable passes, the drawable has no intrinsic
                // size and takes the bounds it is given.
                setSize(imageWidth, imageHeight)
            }
        }
    }

    /**
     * Not cached: a new drawable is built each time, in the theme's colour.
     */
    override fun getPlaceholder(resources: Resources, theme: Resources.Theme): Drawable =
        GradientDrawable().apply { setColor(resources.getColor(ColorRes2.colorSurfaceVariant, theme)) }

    override fun loadDrawable(
        context: Context,
        tag: String,
        width: Int,
        height: Int,
        colorRes: Int,
        cornerType: CornerType,
        cornerRadius: Int,
        scaleType: Boolean
    ): Drawable = if (scaleType) {
        create(tag, context, width, height, colorRes, cornerType, cornerRadius.toFloat())
    } else {
        // Every no-size request with the same colour and corners maps to one cache entry, whatever
        // the image's dimensions.
        create(tag, context, -1, -1, colorRes, cornerType, cornerRadius.toFloat())
    }

    override fun attach(tag: String, view: View) {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit

            // Clearing happens on the first detach only, because the listener then removes itself;
            // a later detach of the same view clears nothing.
            override fun onViewDetachedFromWindow(v: View) {
                placeholders.remove(tag)
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }
}
