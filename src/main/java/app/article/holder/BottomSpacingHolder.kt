package app.article.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.Space
import app.resource.DimenRes
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

/** The gap at the end of the page, the height of the bottom toolbar plus the article's bottom gap. */
class BottomSpacingHolder private constructor(spacer: Space) : ArticleContentHolder(spacer) {
    override fun bind(articleUi: ArticleUi, content: Content) {
    }

    companion object {
        fun create(context: Context): BottomSpacingHolder {
            val res = context.resources
            val height = res.getDimensionPixelSize(DimenRes.article_bottom_gap) + res.getDimensionPixelSize(DimenRes.article_bottom_toolbar_height)
            return BottomSpacingHolder(Space(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height) })
        }
    }
}
