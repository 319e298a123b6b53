/*
 * Lays out an article cover inside a ConstraintLayout, showing a wide image, a cropped and blurred
 * pair for images that are not wider than tall, a placeholder logo, an icon or a cover view
 * supplied from outside. The binding is inflated into this layout, so its views are direct
 * children. Drawables, transformations and credit text come from CoverImageHelper. Until bindView
 * attaches a callback, createImageDrawable and getDefaultPlaceholder return null. Credit
 * visibility also sets the bottom margin: hiding the credit restores the large margin, and showing
 * it drops the margin to zero.
 */
package app.article.cover

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.databinding.ViewCoverBinding
import app.resource.IdRes2
import app.resources3.ColorRes2
import app.resources3.DimenRes
import app.resources3.DrawableRes2
import app.ui.ImageLoader
import ui.corners.CornerType
import app.ui.image.ImageCallback
import app.ui.util.ViewUtils
import b2.f_2
import zj.b
import zj.d_2

class ArticleContentCoverView(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), CoverContent {

    companion object

    /**
     * The tag is the class's simple name; the helper passes it to the callback in both attachView
     * and createDrawable.
     */
    private val helper = CoverImageHelper(context, ArticleContentCoverView::class.java.simpleName)
    /**
     * Passing this as the parent adds the inflated views straight into this layout.
     */
    private val binding = ViewCoverBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Built on the first createBackground call and then reused, so a later call with another
     * corner type gets the first drawable back.
     */
    private var placeholderDrawable: Drawable? = null
    private var cornerRadius = 0
    private var addedCoverView: View? = null

    /**
     * Fills the parent's width, wraps height and sets the large margin on the left, right and top;
     * the bottom margin is left to hideCredit and showCredit.
     */
    init {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            leftMargin = resources.getDimensionPixelSize(DimenRes.viewMarginLarge)
            rightMargin = resources.getDimensionPixelSize(DimenRes.viewMarginLarge)
            topMargin = resources.getDimensionPixelSize(DimenRes.viewMarginLarge)
        }
        setLayoutParams(layoutParams)
    }

    private fun createBackground(cornerType: CornerType): Drawable? {
        if (placeholderDrawable == null) {
            placeholderDrawable = GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, ColorRes2.colorSurfaceVariant))
                cornerRadii = CornerType.getCornerRadii(cornerType, cornerRadius.toFloat())
            }
        }
        return placeholderDrawable
    }

    /**
     * The margin changes only when the current params are ConstraintLayout params, which init
     * sets. Assigning layoutParams again makes the change take effect.
     */
    private fun setLayoutBottomMargin(bottomMargin: Int) {
        val previousLayout = layoutParams
        if (previousLayout is LayoutParams) {
            previousLayout.bottomMargin = bottomMargin
            layoutParams = previousLayout
        }
    }

    /**
     * Looks at the child just after the main image and removes it unless it is the cover icon or
     * the not-available label, then shows the main image again.
     */
    override fun showDefaultCover() {
        val prevChild = getChildAt(indexOfChild(binding.ivCoverImage) + 1)
        when (prevChild.id) {
            IdRes2.ivCoverIcon, IdRes2.lblContentNotAvailable -> Unit
            else -> removeView(prevChild)
        }
        binding.ivCoverImage.visibility = VISIBLE
    }

    override fun showPlaceholderLogo(cornersType: CornerType, @DrawableRes resId: Int) {
        binding.ivCoverImage.apply {
            setImageResource(resId)
            background = createBackground(cornersType)
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The height is changed in place on the existing params, so requestLayout is needed to
            // apply it.
            layoutParams?.height = resources.getDimensionPixelSize(DimenRes.placeholder_logo_large_height)
            requestLayout()
        }
    }

    override fun loadImage(url: String?, width: Int, height: Int, cornersType: CornerType) {
        val currentActivity = with(ViewUtils) { findActivityFromView() }
        // Loading stops when the view has no activity, or when its activity is finishing or
        // destroyed.
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) return

        val drawable = createImageDrawable(width, height, cornersType)
        val transformation = getTransformation(cornersType)
        // Strictly wider images use the single image view; for example, 1200x800 takes this
        // branch, while 800x800 and 600x900 take the cropped and blurred pair.
        if (width > height) {
            binding.ivCoverImage.visibility = View.VISIBLE
            binding.ivCoverCropped.visibility = View.GONE
            binding.ivCoverBlurred.visibility = View.GONE

            binding.ivCoverImage.apply {
                setImageDrawable(drawable)
                background = null
                // The view height follows the placeholder's intrinsic height, or 0 when the helper
                // returns no drawable.
                layoutParams.height = drawable?.intrinsicHeight ?: 0
                requestLayout()
            }
            ImageLoader.with(context)
                    .load(url)
                    .transform(getCenterCropTransformation(), transformation)
                    .placeholder(drawable)
                    .into(binding.ivCoverImage)
        } else {
            binding.ivCoverImage.visibility = View.GONE
            binding.ivCoverCropped.visibility = View.VISIBLE
            binding.ivCoverBlurred.visibility = View.VISIBLE

            ImageLoader.with(context)
                    .load(url)
                    .transform(getCenterCropTransformation(), b(50), transformation)
                    .placeholder(drawable)
                    .into(binding.ivCoverCropped)
            ImageLoader.with(context)
                    .load(url)
                    .placeholder(drawable)
                    .into(binding.ivCoverBlurred)
        }
    }

    override fun hideCredit() {
        binding.creditLayout.root.visibility = View.GONE
        setDefaultBottomMargin()
    }

    /**
     * tvCreditName is passed as the container, so it gets padding when description is null.
     */
    override fun showCredit(credit: String?, description: String?) = binding.creditLayout.run {
        root.visibility = View.VISIBLE
        tvCreditName.text = credit
        bindCredit(tvCreditName, tvCreditText, description)
        resetBottomMargin()
    }

    override fun showIcon(@DrawableRes drawableRes: Int, @StringRes labelRes: Int, @StringRes descriptionRes: Int) {
        binding.ivCoverIcon.run {
            visibility = VISIBLE
            setImageResource(drawableRes)
            // Only descriptionRes is read, and it becomes the content description.
            contentDescription = resources.getString(descriptionRes)
        }
    }

    private fun setDefaultBottomMargin() = setLayoutBottomMargin(bottomMargin = resources.getDimensionPixelSize(DimenRes.viewMarginLarge))

    private fun resetBottomMargin() = setLayoutBottomMargin(bottomMargin = 0)

    override fun setCoverView(newCoverImageView: View) {
        // A view can have only one parent, so it is detached from any earlier parent before
        // addView.
        val oldParent = newCoverImageView.parent as ViewGroup?
        if (oldParent != null) oldParent.removeView(newCoverImageView)

        val image = binding.ivCoverImage
        image.visibility = VISIBLE
        ImageLoader.with(context).load(DrawableRes2.placeholder_solid_gray).into(image)

        // The cover view added by the previous call is replaced by one of the same class.
        val prevChild = addedCoverView
        // A previous view of another class stays in place next to the new one.
        if (prevChild != null && prevChild::class.java == newCoverImageView::class.java) {
            removeView(prevChild)
        }
        // A size of 0 in a ConstraintLayout means match constraints, so the view takes its size
        // from the four edges connected below.
        newCoverImageView.layoutParams = ViewGroup.LayoutParams(0, 0)
        addView(newCoverImageView)
        addedCoverView = newCoverImageView

        val constraintSet = ConstraintSet().apply {
            // clone copies the constraints of the current children. ConstraintSet works by view
            // id, so every child, including the new view, needs an id.
            clone(this@ArticleContentCoverView)
            connect(newCoverImageView.id, ConstraintSet.START, binding.ivCoverImage.id, ConstraintSet.START)
            connect(newCoverImageView.id, ConstraintSet.TOP, binding.ivCoverImage.id, ConstraintSet.TOP)
            connect(newCoverImageView.id, ConstraintSet.END, binding.ivCoverImage.id, ConstraintSet.END)
            connect(newCoverImageView.id, ConstraintSet.BOTTOM, binding.ivCoverImage.id, ConstraintSet.BOTTOM)
        }
        // All four edges are tied to the main image, so the added view exactly covers it.
        constraintSet.applyTo(this)
    }

    override fun hideIndicator() {
        binding.ivCoverIndicator.visibility = View.GONE
    }

    override fun hideIcon() {
        binding.ivCoverIcon.visibility = View.GONE
    }

    /**
     * Count rounded transformation depends on corner radius and corners params.
     * @param type is type for calculation, which corners should be changed.
     */
    fun getTransformation(type: CornerType): d_2 = helper.getTransformation(type)

    fun getCenterCropTransformation(): f_2 = helper.getCenterCropTransformation()

    /**
     * Get default drawable for placeholder.
     */
    fun getDefaultPlaceholder(): Drawable? = helper.getDefaultPlaceholder()

    /**
     * Create drawable for image loading.
     * Depends on [cornersType].
     */
    fun createImageDrawable(imageWidth: Int, imageHeight: Int, cornersType: CornerType): Drawable? =
            helper.createDrawable(imageWidth, imageHeight, cornersType)

    /**
     * Bind credit text layout
     * @param container is the view that gets padding when there is no credit.
     * @param credit is the credit text view.
     * @param authorCredit is content data.
     */
    fun bindCredit(container: TextView?, credit: TextView?, authorCredit: String?) = helper.bindCredit(container, credit, authorCredit)

    /**
     * This must run before loadImage; the stored callback is the source of the placeholder
     * drawable.
     */
    fun bindView(callback: ImageCallback?, disposableView: View) = helper.attachView(callback, disposableView)

    override fun hideShareIcon() {
        binding.ivCoverShareIcon.visibility = View.GONE
    }

    override fun getShareIconView (): View = binding.ivCoverShareIcon

    override fun showImage (width: Int, height: Int, cornersType: CornerType) {
        // A null URL goes through the same size branches as loadImage.
        loadImage(null, width, height, cornersType)
    }

    override fun showShareIcon() {
        binding.ivCoverShareIcon.visibility = View.VISIBLE
    }

}
