package com.jaltevio.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config2.FlavorConfig
import app.network.NetworkChecker
import domain.DomainChecker
import javax.inject.Inject

/**
 * Shows an article page on the web: with the app's user agent, following links on the app's own
 * sites and handing any other link to the browser.
 */
class MirrorWebView(context: Context, attrs: AttributeSet?) : ArticleWebViewBase(context, attrs) {
    @Inject @JvmField var flavorConfig: FlavorConfig? = null
    @Inject @JvmField var domainChecker: DomainChecker? = null
    @Inject @JvmField var networkChecker: NetworkChecker? = null

    init {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val host = request.url.host ?: return false
                if (domainChecker?.isKnownHost(host) != false) return false
                view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return true
            }
        }
    }

    /** Loads [url] when online; returns whether it did. */
    @SuppressLint("SetJavaScriptEnabled")
    fun show(url: String?): Boolean {
        if (url.isNullOrEmpty() || networkChecker?.isOnline() == false) return false
        settings.javaScriptEnabled = true
        flavorConfig?.let { settings.userAgentString = it.webviewUserAgent }
        if (this.url != url) loadUrl(Uri.parse(url).toString())
        return true
    }
}
