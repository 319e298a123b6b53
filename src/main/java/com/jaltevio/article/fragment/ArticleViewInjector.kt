package com.jaltevio.article.fragment

/** Injects a [MirrorWebView]: the view component implements it (ArticleFragmentEntryPointBase) and ArticleWebViewBase casts its component to it. */
interface ArticleViewInjector {
    fun inject(webView: MirrorWebView)
}
