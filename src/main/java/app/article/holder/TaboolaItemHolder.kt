/*
 * Builds a recommendation row from the item's extra data map. The row holds a thumbnail loaded by
 * ImageLoader, the title, and a line joining the branding with the sponsored-link label. A click
 * opens the item's url in another activity.
 */
package app.article.holder

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.resource.StringRes2
import app.ui.ImageLoader
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

/** One recommendation: its picture, title and sponsor line; a click opens its page. */
class TaboolaItemHolder(val layout: LinearLayout) : ArticleContentHolder(layout) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        val data = (content as TaboolaFeedItemContent).item.extraDataMap
        val context = layout.context
        // The views are rebuilt on each bind, so clearing first stops rows from stacking up when
        // the holder is reused.
        layout.removeAllViews()
        layout.addView(ImageView(context).apply {
            adjustViewBounds = true
            ImageLoader.with(context).load(data["thumbnail"]).into(this)
        })
        layout.addView(TextView(context).apply { text = data["title"] })
        layout.addView(TextView(context).apply {
            // Without branding only the label remains, with no separator.
            text = listOfNotNull(data["branding"], context.getString(StringRes2.taboola_sponsored_link)).joinToString(" | ")
        })
        layout.setOnClickListener {
            data["url"]?.let { url -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
        }
    }
}
