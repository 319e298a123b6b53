/*
 * Builds its own full-width text view in code, padded left and right by the web-view margin, and
 * on each bind shows the content's image credit in it.
 */
package app.article.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource.DimenRes
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

/** The lead image's credit, under the lead. */
class ImageCreditHolder private constructor(private val creditView: TextView) : ArticleContentHolder(creditView) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        creditView.text = content.imageCredit
    }

    companion object {
        fun create(context: Context): ImageCreditHolder {
            val margin = context.resources.getDimensionPixelSize(DimenRes.article_content_web_view_margin)
            return ImageCreditHolder(TextView(context).apply {
                // RecyclerView.LayoutParams is used because the view is a list row built in code,
                // not inflated.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(margin, 0, margin, 0)
            })
        }
    }
}
