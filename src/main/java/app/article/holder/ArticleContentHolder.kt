/*
 * Base for article list items. bindAll stores the click relay and content cache in protected
 * lateinit fields, then calls the subclass's bind. Subclasses can therefore read both fields from
 * bind onward, but not during construction. The item view is force-unwrapped, so passing null
 * throws at construction.
 */
package app.article.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.article.content.ContentCache
import app.articledetail2.ArticleDetailEvent
import relay.ClickRelay
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

abstract class ArticleContentHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    companion object {
        private val TAG: String = ArticleContentHolder::class.java.simpleName
    }

    protected lateinit var clicks: ClickRelay<ArticleDetailEvent>
    protected lateinit var adapterContentCache: ContentCache

    fun bindAll(
        clicks: ClickRelay<ArticleDetailEvent>,
        adapterContentCache: ContentCache,
        articleUi: ArticleUi,
        content: Content
    ) {
        this.clicks = clicks
        this.adapterContentCache = adapterContentCache
        bind(articleUi, content)
    }

    abstract fun bind(articleUi: ArticleUi, content: Content)
}
