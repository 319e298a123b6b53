package com.jaltevio.myaccount.ui.webcontent

import android.content.Context

/** The web content presenter that shows the pages in a WebView, bound to the context it is built with. */
class WebViewPresenter(val context: Context) : WebContentPresenter
