package com.jaltevio.sharedui.view

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * Coordinator behaviour for a toolbar over a scrolling list: scrolling the content down asks to
 * hide the toolbar, scrolling back up asks to show it.
 */
class NestedScrollViewBehavior(private val callback: Callback) : CoordinatorLayout.Behavior<View>() {

    interface Callback {
        fun showToolbar()
        fun hideToolbar()
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        when {
            dyConsumed > 0 -> callback.hideToolbar()
            dyConsumed < 0 -> callback.showToolbar()
        }
    }
}
