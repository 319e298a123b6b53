/*
 * Inflates its layout into itself and starts hidden. setState then sets the visibility of the
 * whole panel and of its loading and error children together, so at most one child shows.
 * Try-again clicks go to the listener set through setOnTryAgainListener and do nothing before one
 * is set.
 */
package com.jaltevio.welverix.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.welverix.res.WelveRixIds
import app.welverix.res.WelveRixLayouts

/**
 * The news digest's loading and error panel. [setState]: [LOADING] shows the loading view, [ERROR]
 * the error with its try-again button, any other value hides the panel.
 */
class WelveRixErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface TryAgainListener {
        fun onTryAgain()
    }

    private var listener: TryAgainListener? = null

    init {
        LayoutInflater.from(context).inflate(WelveRixLayouts.view_news_digest_error, this, true)
        findViewById<View>(WelveRixIds.btnTryAgain).setOnClickListener { listener?.onTryAgain() }
        setState(HIDDEN)
    }

    fun setOnTryAgainListener(listener: TryAgainListener) {
        this.listener = listener
    }

    fun setState(state: Int) {
        // For example, setState(1) shows the panel and the loading view and hides the error view,
        // while setState(-1) or any unlisted number hides the whole panel.
        visibility = if (state == LOADING || state == ERROR) View.VISIBLE else View.GONE
        findViewById<View>(WelveRixIds.llLoadindView).visibility = if (state == LOADING) View.VISIBLE else View.GONE
        findViewById<View>(WelveRixIds.vError).visibility = if (state == ERROR) View.VISIBLE else View.GONE
    }

    companion object {
        const val HIDDEN = -1
        const val ERROR = 0
        const val LOADING = 1
    }
}
