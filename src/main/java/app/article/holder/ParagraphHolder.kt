/*
 * Renders a paragraph's text in a ParagraphContentTypeView. The view's movement method is set once
 * from the dependencies' domainChecker. Each bind passes the content text together with
 * paragraphRenderer, the text size provider.
 */
package app.article.holder

import android.view.View
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies

class ParagraphHolder(itemView: View, articleSingletonEntryPoint: AppDependencies) :
    ArticleContentHolder(itemView) {

    private val paragraphView: ParagraphContentTypeView = itemView as ParagraphContentTypeView
    private val paragraphRenderer = articleSingletonEntryPoint.textSizeProvider

    init {
        paragraphView.movementMethod = articleSingletonEntryPoint.domainChecker
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        paragraphView.bindText(content.text, paragraphRenderer)
    }
}
