package com.jaltevio.article.fragment

/** Injects a [MirrorWebView] (the entry point its Hilt base looks up). */
interface MirrorWebViewComponent {
    fun inject(webView: MirrorWebView)
}
