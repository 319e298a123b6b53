package app.article.holder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.config2.FlavorConfig
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies

/** An embed of the article (its HTML), shown in a web view at the article's address. */
class EmbeddedContentHolder(itemView: View, dependencies: AppDependencies) : ArticleContentHolder(itemView) {
    private val webView = embedWebView(itemView.context, dependencies.flavorConfig).also { (itemView as ViewGroup).addView(it) }

    override fun bind(articleUi: ArticleUi, content: Content) {
        webView.showEmbed(articleUi.url, content.text)
    }
}

/** A web view for embedded HTML, with the app's user agent. */
@SuppressLint("SetJavaScriptEnabled")
internal fun embedWebView(context: Context, flavorConfig: FlavorConfig) = WebView(context).apply {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    settings.javaScriptEnabled = true
    settings.userAgentString = flavorConfig.webviewUserAgent
}

/** Loads [html] unless it is already shown; no HTML hides the view. */
internal fun WebView.showEmbed(baseUrl: String?, html: String?) {
    visibility = if (html.isNullOrEmpty()) View.GONE else View.VISIBLE
    if (html.isNullOrEmpty() || tag == html) return
    tag = html
    loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
}
