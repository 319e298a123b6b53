package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.mippin.android.bw.m1170.R

/**
 * The screens' error state: a message for the error type and a retry button that tells the
 * refresh listener.
 */
class GeneralErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface OnRefreshListener {
        fun onRefresh()
    }

    interface RetryListener {
        fun onRetryClicked()
    }

    private val message = TextView(context)
    private val retry = Button(context)
    private var onRefreshListener: OnRefreshListener? = null
    private val progress = ProgressBar(context)
    private var shownState = -1

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        retry.setText(R.string.button_connection_refresh)
        retry.setOnClickListener { onRefreshListener?.onRefresh() }
        addView(progress)
        addView(message)
        addView(retry)
        progress.visibility = GONE
        setErrorType(-1)
    }

    /** -1 hides the view; otherwise it shows the message for the type. */
    fun setErrorType(type: Int) {
        visibility = if (type < 0) GONE else VISIBLE
        message.setText(if (type == TYPE_NO_CONNECTION) R.string.error_no_connection_lead_text else R.string.error_unknown_title)
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        onRefreshListener = listener
    }

    /** -1 hides the view; 0 shows it loading, 1 as no connection, 2 as an unknown error. */
    fun showState(state: Int) {
        shownState = state
        visibility = if (state < 0) GONE else VISIBLE
        progress.visibility = if (state == 0) VISIBLE else GONE
        message.visibility = if (state > 0) VISIBLE else GONE
        retry.visibility = message.visibility
        if (state > 0) setErrorType(if (state == 1) TYPE_NO_CONNECTION else TYPE_UNKNOWN)
    }

    fun isErrorVisible(): Boolean = shownState > 0
    /** A screen that retries through [RetryListener] hears the retry button the same way. */
    fun setOnRefreshListener(listener: RetryListener) = setOnRefreshListener(object : OnRefreshListener {
        override fun onRefresh() = listener.onRetryClicked()
    })

    companion object {
        const val TYPE_UNKNOWN = 0
        const val TYPE_NO_CONNECTION = 1
    }
}
