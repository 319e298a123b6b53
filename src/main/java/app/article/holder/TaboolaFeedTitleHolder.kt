/*
 * Adds a fixed heading text view to the item view once, at construction; bind does nothing, since
 * the heading is the same string for every row.
 */
package app.article.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resource.StringRes2
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

/** The heading over the recommendations feed. */
class TaboolaFeedTitleHolder(itemView: View, isPremium: Boolean) : ArticleContentHolder(itemView) {
    init {
        (itemView as ViewGroup).addView(TextView(itemView.context).apply { setText(StringRes2.taboola_promoted_stories) })
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
    }
}
