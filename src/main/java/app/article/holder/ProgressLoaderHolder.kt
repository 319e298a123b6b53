package app.article.holder

import android.widget.LinearLayout
import android.widget.ProgressBar
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

/** The row shown while the article's contents load: a spinner. */
class ProgressLoaderHolder(layout: LinearLayout) : ArticleContentHolder(layout) {
    init {
        if (layout.childCount == 0) layout.addView(ProgressBar(layout.context))
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
    }
}
