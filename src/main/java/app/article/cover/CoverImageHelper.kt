/*
 * Gives cover views shared image transformations and placeholder drawables made by a callback, and
 * binds credit text. The corner radius is read once, and three transformations are built once and
 * reused for each corner type. attachView stores the ImageCallback; until then, createDrawable and
 * getDefaultPlaceholder return null.
 */
package app.article.cover

import android.content.Context
import android.view.View
import android.widget.TextView
import app.resource.StringRes2
import app.resources3.ColorRes2
import app.resources3.DimenRes
import ui.corners.CornerType
import app.ui.image.ImageCallback
import b2.i_2
import zj.d_2

class CoverImageHelper(
        private val context: Context,
        private val tag: String
){
    private val cornerRadius = context.resources.getDimensionPixelSize(DimenRes.imageCornerRadius)
    private val roundedAllTransform = d_2(cornerRadius, 0, d_2.b.ALL)
    private val roundedTopTransform = d_2(cornerRadius, 0, d_2.b.TOP)
    private val squareTransform = d_2(0, 0, d_2.b.ALL)

    private val centerCropTransformation = i_2()

    private var imageCallback: ImageCallback? = null

    /**
     * TopCorners rounds the top only and AllCorners rounds every corner. Any other corner type
     * gets radius 0.
     */
    fun getTransformation(type: CornerType): d_2 =
            when (type) {
                is CornerType.TopCorners -> roundedTopTransform
                is CornerType.AllCorners -> roundedAllTransform
                else -> squareTransform
            }

    fun getCenterCropTransformation() = centerCropTransformation

    fun getDefaultPlaceholder() = imageCallback?.getPlaceholder(context.resources, context.theme)

    fun createDrawable(imageWidth: Int, imageHeight: Int, cornerType: CornerType) =
            imageCallback?.loadDrawable(
                context = context,
                tag = tag,
                width = imageWidth,
                height = imageHeight,
                colorRes = ColorRes2.colorSurfaceVariant,
                cornerType = cornerType,
                cornerRadius = cornerRadius,
                scaleType = true
            )

    /**
     * When authorCredit is present, the credit view must be non-null or credit!! throws. When it
     * is null, the credit view is hidden and the container gets equal padding on all sides.
     */
    fun bindCredit(container: TextView?, credit: TextView?, authorCredit: String?) {
        if (authorCredit != null) {
            credit!!.text = context.resources.getString(StringRes2.article_detail_credit, authorCredit)
        } else {
            credit?.visibility = View.GONE
            setPaddingAll(container, context.resources.getDimensionPixelSize(DimenRes.viewMargin))
        }
    }

    /**
     * A later call replaces the stored callback, and a null callback clears it without attaching
     * anything.
     */
    fun attachView(callback: ImageCallback?, disposableView: View) {
        imageCallback = callback
        callback?.attach(tag, disposableView)
    }

    private fun setPaddingAll(container: TextView?, value: Int) {
        container?.setPadding(value, value, value, value)
    }
}
