/*
 * Binds a factbox row: the title view hides when the content's title is null or empty, and the
 * body takes the provider's text size in sp and HTML formatted with its bullet gap and the view
 * margin in pixels.
 */
package app.article.holder

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.resource.IdRes2
import app.resources3.DimenRes
import app.text.bullets.HtmlFormatter
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies

/** A factbox: its title over its HTML body, at the reader's text size, with the article's link handling. */
class ArticleFactboxHolder(itemView: View, private val dependencies: AppDependencies) : ArticleContentHolder(itemView) {
    private val title: TextView = itemView.findViewById(IdRes2.article_content_factbox_title)
    private val body: TextView = itemView.findViewById(IdRes2.article_content_factbox_body)

    init {
        // This is set once here rather than in bind, so links in the body stay tappable for every
        // content the holder is reused for.
        body.movementMethod = dependencies.domainChecker
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        title.text = content.title
        title.visibility = if (content.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        val textSize = dependencies.textSizeProvider
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.getTextSize())
        body.text = HtmlFormatter.format(
            content.text.orEmpty(), textSize.getBulletGap(), itemView.resources.getDimensionPixelSize(DimenRes.viewMargin))
    }
}
