/*
 * Shows a content's HTML in a web view added to the container, through showEmbed, which hides the
 * view when there is no HTML and skips reloading the same HTML. An Instagram content with an id
 * but no stored HTML is cleared first, then filled by a lookup in the lifecycle scope. A failed
 * lookup is logged and leaves the view hidden.
 */
package app.article.holder

import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import app.content.ContentType
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import model.ContentKey

/**
 * An Instagram post or a live event of the article, as HTML in a web view. An Instagram post
 * stored without its HTML has it looked up by its id.
 */
class MoreTagsHolder2(
    container: LinearLayout,
    private val dependencies: AppDependencies,
    private val lifecycleScope: LifecycleCoroutineScope
) : ArticleContentHolder(container) {
    private val webView = embedWebView(container.context, dependencies.flavorConfig).also { container.addView(it) }
    private var load: Job? = null

    override fun bind(articleUi: ArticleUi, content: Content) {
        load?.cancel()
        val instagramId = content.instagramId
        // A non-Instagram content, one with stored HTML, or one without an id shows stored HTML
        // directly: the Instagram HTML first, else the text.
        if (!ContentType.INSTAGRAM.matches(content.type) || content.instagramHtml != null || instagramId == null) {
            webView.showEmbed(articleUi.url, content.instagramHtml ?: content.text)
            return
        }
        webView.showEmbed(articleUi.url, null)
        load = lifecycleScope.launch {
            try {
                val html = dependencies.articleRepository.getInstagramLink(ContentKey(articleUi.topicKey, articleUi.articleId), instagramId)
                webView.showEmbed(articleUi.url, html)
            } catch (e: Exception) {
                Logger.e(e, "[%s] Instagram post %s failed", articleUi.id, instagramId)
            }
        }
    }
}
