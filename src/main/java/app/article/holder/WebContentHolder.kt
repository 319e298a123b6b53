/*
 * Shows the page at the article's online content url in the binding's web view when online and
 * show() returns true; otherwise it hides the web view and shows the error text.
 */
package app.article.holder

import android.view.View
import app.article.databinding.ImageCreditBinding
import app.network.NetworkChecker
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

/** The whole article as its web page, or a no-connection line while offline. */
class WebContentHolder(private val binding: ImageCreditBinding, private val networkChecker: NetworkChecker) :
    ArticleContentHolder(binding.root) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        // Offline, show() is never called, because && short-circuits.
        val shown = networkChecker.isOnline() && binding.webView.show(articleUi.onlineContentUrl)
        binding.webView.visibility = if (shown) View.VISIBLE else View.GONE
        binding.tvWebError.visibility = if (shown) View.GONE else View.VISIBLE
    }
}
