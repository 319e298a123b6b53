package com.jaltevio.sharedui.view

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that can be inflated on Android 5.0–5.1, whose WebView crashes with an AppCompat
 * context there: on those versions it is given a plain configuration context.
 */
open class LollipopFixedWebView(context: Context, attrs: AttributeSet?) : WebView(fixed(context), attrs) {
    private companion object {
        fun fixed(context: Context): Context =
            if (Build.VERSION.SDK_INT in 21..22) context.createConfigurationContext(Configuration()) else context
    }
}
