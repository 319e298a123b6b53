/*
 * Shows the URL from the arguments in a WebView with JavaScript and DOM storage on, or a long
 * toast when the network check fails at view creation.
 */
package com.jaltevio.article.puzzle

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.os.bundleOf
import app.network.NetworkChecker
import app.resource.IdRes2
import app.resource.LayoutRes2
import app.resources3.StringRes2
import javax.inject.Inject

/**
 * Loads the puzzle page in a WebView; pages it links to open in the same WebView.
 */
class PuzzleArticleFragment : PuzzleArticleFragmentBase(LayoutRes2.fragment_article_puzzle) {

    @Inject lateinit var networkChecker: NetworkChecker

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(IdRes2.wvPuzzle)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // With a WebViewClient set, link navigations load inside this WebView instead of being
        // handed to another app.
        webView.webViewClient = WebViewClient()
        // Online state is checked only here. When offline, nothing is loaded and the toast is the
        // only feedback.
        if (networkChecker.isOnline()) {
            webView.loadUrl(requireArguments().getString(ARG_URL).orEmpty())
        } else {
            Toast.makeText(requireContext(), StringRes2.error_no_connection_info_text, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private const val ARG_URL = "arg_url"

        /**
         * The URL must come through here, since requireArguments in onViewCreated throws when the
         * fragment has no arguments.
         */
        fun newInstance(url: String): PuzzleArticleFragment =
            PuzzleArticleFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
