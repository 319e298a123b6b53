package app.article.holder

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies
import ui.constraint.OverflowTextView

/** The article's lead text, folded to its first lines until tapped. */
class OverflowingContentHolder(private val view: OverflowTextView, dependencies: AppDependencies) : ArticleContentHolder(view) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        view.setText(articleUi.leadText)
    }
}
