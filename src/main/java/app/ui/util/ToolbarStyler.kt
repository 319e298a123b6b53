/*
 * Sets up and styles toolbars. setupToolbar clears the title, installs a themed back arrow and,
 * when a resource flag allows, lets nested scrolling slide the toolbar via ToolbarSlideAnimator.
 * setupActivityToolbar makes the toolbar the activity's action bar, sends navigation clicks to the
 * back press and pads the top by the status bar inset once a coroutine has it. applyTitleStyle
 * sets the title, colours and icons through styleToolbar.
 */
package app.ui.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.R as MaterialR
import com.jaltevio.sharedui.view.NestedScrollViewBehavior
import app.resources3.BoolRes
import app.resources3.ColorRes2
import app.resources3.DrawableRes2
import app.resources3.StringRes2
import app.resources3.StyleIds
import app.ui.theme.ColorwayDrawables
import app.ui.theme.themeAttrColor
import insets.StatusBarInsets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object ToolbarStyler {

    @SuppressLint("CheckResult")
    fun setupToolbar(
        rootView: View,
        toolbar: Toolbar,
    ) {
        // The flag is a boolean resource, so it can vary by configuration; when it is false, the
        // toolbar's layout behaviour is left as it is.
        if (rootView.resources.getBoolean(BoolRes.isToolbarNestedScrollingEnabled)) {
            attachScrollBehavior(toolbar)
        }

        toolbar.title = ""

        setBackArrowIcon(toolbar)
    }

    @SuppressLint("CheckResult")
    fun setupActivityToolbar(
        activity: AppCompatActivity,
        scope: CoroutineScope,
        ioContext: CoroutineDispatcher,
        rootView: View,
        toolbar: Toolbar,
    ) {
        toolbar.title = ""

        // The !! turns a missing drawable into an exception instead of a toolbar with no back
        // icon.
        toolbar.navigationIcon = ContextCompat.getDrawable(activity, DrawableRes2.ic_arrow_back_white)!!

        activity.setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener { v -> activity.goBack(v) }

        // The inset is awaited on ioContext, then the padding is posted to the toolbar so the view
        // is changed on its own thread.
        scope.launch(ioContext) {
            val statusBarHeightPx = StatusBarInsets.awaitTopInset(rootView)
            toolbar.post {
                // Left, right and bottom padding become 0, replacing the layout values; only the
                // top follows the status bar.
                toolbar.setPadding(
                    /* left = */ 0,
                    /* top = */ statusBarHeightPx,
                    /* right = */ 0,
                    /* bottom = */ 0,
                )
            }
        }
    }

    fun applyTitleStyle(toolbar: Toolbar, context: Context, title: String) {
        toolbar.styleToolbar(
            context = context,
            title = title,
            bgColor = ColorRes2.colorSurface,
            navIcon = ContextCompat.getDrawable(context, DrawableRes2.ic_arrow_back_primary),
            overflowColor = ColorRes2.colorPrimary,
            navContentDesc = StringRes2.toolbar_navigation_content_desc,
        )
    }

    /**
     * The clicked view is ignored; only the back press runs.
     */
    private fun AppCompatActivity.goBack(v: View) {
        onBackPressed()
    }

    private fun Context.backIcon() =
        ColorwayDrawables.themedDrawable(
            ctx = this,
            drawableId = DrawableRes2.ic_arrow_back_article,
            themeId = StyleIds.AppTheme,
        )

    /**
     * Applies the title, title style, background colour, navigation icon,
     * overflow icon tint and navigation content description to the toolbar.
     */
    private fun Toolbar.styleToolbar(
        context: Context,
        title: String,
        @ColorRes bgColor: Int,
        navIcon: Drawable?,
        @ColorRes overflowColor: Int,
        @StringRes navContentDesc: Int,
    ) {
        setTitle(title)
        // The title colour comes from the theme attribute colorOnBackground, while the background
        // is a colour resource resolved with the context's theme.
        setTitleTextColor(context.themeAttrColor(MaterialR.attr.colorOnBackground))
        setTitleTextAppearance(context, StyleIds.TextAppearance_Toolbar_Title)
        setBackgroundColor(
            ResourcesCompat.getColor(
                context.resources,
                bgColor,
                context.theme,
            )
        )

        // A null icon keeps the toolbar's current navigation icon.
        if (navIcon != null) {
            navigationIcon = navIcon
        }

        with(getOverflowIcon()) {
            // API 29 and up use the BlendMode filter, and older versions use the deprecated
            // PorterDuff overload; SRC_IN keeps the icon's shape but replaces its colour, and a
            // null overflow icon is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this?.apply {
                    val cf = BlendModeColorFilter(
                        ContextCompat.getColor(
                            context,
                            overflowColor,
                        ),
                        BlendMode.SRC_IN,
                    )
                    setColorFilter(cf)
                }
            } else {
                //noinspection deprecated
                this?.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        overflowColor,
                    ),
                    PorterDuff.Mode.SRC_IN,
                )
            }
        }

        setNavigationContentDescription(navContentDesc)
    }

    private fun attachScrollBehavior(toolbar: Toolbar) {
        // The cast throws unless the toolbar's layout params are CoordinatorLayout params, so the
        // toolbar must be a direct child of a CoordinatorLayout.
        val params = toolbar.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = NestedScrollViewBehavior(object : NestedScrollViewBehavior.Callback {
            override fun showToolbar() {
                ToolbarSlideAnimator.slideIn(toolbar)
            }

            override fun hideToolbar() {
                ToolbarSlideAnimator.slideOut(toolbar)
            }
        })
    }

    private fun setBackArrowIcon(view: View) {
        // A view that is not a Toolbar makes this cast throw.
        val toolbar = view as Toolbar
        toolbar.navigationIcon = toolbar.context.backIcon()
    }

}
