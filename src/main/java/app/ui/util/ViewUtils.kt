package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.R
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object ViewUtils {

    /**
     * Enlarges the usable touch area of a view without changing its visual size.
     *
     * This method is useful for small but clickable elements, such as icons,
     * where increasing the hit area improves usability.
     *
     * @param targetView The view to enhance.
     * @param focusArea How much to enlarge the touch area (left, top, right, bottom).
     * @return A TouchDelegate that governs the expanded touch area of the view.
     */
    fun expandTouchArea(targetView: View, focusArea: Rect): TouchDelegate {
        // Obtain the rectangle bounds of the view component in pixels.
        val trueArea = Rect()
        // getHitRect gives bounds in the parent's coordinates, so the returned delegate works only
        // once it is set on targetView's parent. It is not installed here.
        targetView.getHitRect(trueArea)

        // Increase the right and bottom sides of the rectangle by the chosen focus area.
        trueArea.right += focusArea.right
        // For example, hit rect (10, 10, 30, 30) with focusArea (8, 8, 8, 8) becomes (2, 2, 38,
        // 38).
        trueArea.bottom += focusArea.bottom

        // Expand the left and top sides by subtracting focus area values.
        trueArea.left -= focusArea.left
        trueArea.top -= focusArea.top

        // Note: Negative values shrink that side of the hit rectangle.

        // Create a TouchDelegate for the adjusted rectangle and return it.
        return TouchDelegate(trueArea, targetView)
    }

    /**
     * Finds the [Activity] associated with this [Context], if any.
     *
     * This method unwraps nested [ContextWrapper] instances until it finds an
     * [Activity], or returns `null` if no activity is found.
     */
    fun Context?.findActivity(): Activity? {
        // A null receiver is not a ContextWrapper, so it returns null at once. An application
        // context unwraps without meeting an Activity and also gives null.
        var current = this
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** Extension to find the activity from a View */
    fun View?.findActivityFromView() = (this?.context).findActivity()

    @ColorInt
    fun resolveColorAttr(
        context: Context,
        @AttrRes attrResId: Int,
    ): Int {
        // With a null attribute set, the attribute is resolved from the context's theme alone.
        val typedArray = context.obtainStyledAttributes(null, intArrayOf(attrResId))

        return try {
            // Falls back to magenta if the attribute cannot be resolved
            typedArray.getColor(0, Color.MAGENTA)
        } finally {
            // Recycled in finally so the array is released even if getColor throws. It must not be
            // read after this.
            typedArray.recycle()
        }
    }

    /**
     * Calculates the action bar height from the current theme. If the height cannot be
     * determined, this utility function returns 0.
     */
    fun getActionBarHeight(
        res: Resources,
        theme: Resources.Theme,
    ): Int {
        val tv = TypedValue()
        if (theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
            // Converts the dimension to whole pixels, so 56dp at density 2.0 gives 112 px.
            return TypedValue.complexToDimensionPixelSize(tv.data, res.displayMetrics)
        }
        return 0
    }

    /**
     * Tints the toolbar's navigation and overflow icons with the theme's colorPrimary.
     */
    fun tintToolbarIcons(toolbar: Toolbar) {
        val context = toolbar.context
        val navigationIcon = toolbar.navigationIcon

        val navIconColor = resolveColorAttr(context, R.attr.colorPrimary)
        val filter = PorterDuffColorFilter(
            navIconColor,
            PorterDuff.Mode.SRC_ATOP
        )

        // 1. Tint Navigation Icon (Back button)
        navigationIcon?.colorFilter = filter

        // 2. Tint Overflow Icon (Three-dot menu) with the same filter
        toolbar.overflowIcon?.colorFilter = filter
    }

    /**
     * Check if the current configuration is in *dark* mode.
     *
     * @return `true` if the current configuration is in dark mode, `false` otherwise.
     */
    fun isDarkMode(context: Context): Boolean {
        // Masking drops the UI type bits that are also packed into uiMode. An undefined night mode
        // counts as not dark.
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Extension property to check if the current device orientation is Landscape.
     */
    val Resources.isLandscape: Boolean
        get() = Configuration.ORIENTATION_LANDSCAPE == configuration.orientation


    /** Pads [view] at the top by the system bars' inset, so it clears the status bar it draws behind. */
    fun applySystemWindowInsets(view: View) {
        val top = view.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(v.paddingLeft, top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, v.paddingRight, v.paddingBottom)
            insets
        }
    }
}
