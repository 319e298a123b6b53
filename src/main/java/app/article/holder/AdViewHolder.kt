/*
 * Holds an already built ad view as a list item; binding leaves it unchanged.
 */
package app.article.holder

import android.view.ViewGroup
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class AdViewHolder(adView: ViewGroup) : ArticleContentHolder(adView) {
    override fun bind(articleUi: ArticleUi, content: Content) {
    }
}
