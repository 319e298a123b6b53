/*
 * An in-app browser screen opened through start, which passes the address, whether to show the
 * title and the bar color as intent extras. onCreate reads them, builds a title bar over a WebView
 * and loads the page. Back steps through the page history before closing, and the WebView is
 * destroyed with the screen.
 */
package tv.melsadex.sdk.utils.browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

/** The in-app browser for ad clicks: a WebView under a bar that can show the page title. */
class BrowserActivity : Activity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to no title and a white bar.
        val showTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, false)
        val barColor = intent.getIntExtra(EXTRA_TOOLBAR_COLOR, Color.WHITE)

        val titleView = TextView(this).apply {
            setBackgroundColor(barColor)
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        webView = WebView(this).apply {
            // A plain WebViewClient keeps followed links inside this WebView rather than handing
            // them to another app.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                // Without showTitle the bar keeps its padding and color but shows no text.
                override fun onReceivedTitle(view: WebView, title: String?) {
                    if (showTitle) titleView.text = title
                }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back leaves the screen only once the WebView has no earlier page.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is released before the activity finishes its own teardown.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_SHOW_TITLE = "showTitle"
        private const val EXTRA_TOOLBAR_COLOR = "toolbarColor"

        fun start(context: Context, url: String, showTitle: Boolean, toolBarBackgroundColor: Int) {
            val intent = Intent(context, BrowserActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_SHOW_TITLE, showTitle)
                .putExtra(EXTRA_TOOLBAR_COLOR, toolBarBackgroundColor)
            // Starting an activity from a context that isn't an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
