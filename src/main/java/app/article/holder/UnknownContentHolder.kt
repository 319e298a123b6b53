/*
 * A holder whose bind does nothing, so its view keeps only what it had at construction; a null
 * view still throws in the base constructor.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class UnknownContentHolder(itemView: View?) : ArticleContentHolder(itemView) {
    override fun bind(articleUi: ArticleUi, content: Content) {
    }

    companion object {
        private val TAG = UnknownContentHolder::class.java.simpleName
    }
}
