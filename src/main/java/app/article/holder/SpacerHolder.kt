/*
 * Supplies a blank, fixed-height row. The private constructor forces creation through create,
 * which builds a full-width Space. Bind does nothing because the spacer carries no content.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import app.resource.DimenRes
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class SpacerHolder private constructor(spacer: View) : ArticleContentHolder(spacer) {

    companion object {
        fun create(context: Context): SpacerHolder = SpacerHolder(createSpacer(context))

        private fun createSpacer(context: Context): View {
            val spacer = Space(context)
            // getDimensionPixelSize rounds the resource to whole pixels for the row height.
            val height = context.resources.getDimensionPixelSize(DimenRes.article_last_paragraph_spacing_gap)
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val params = ViewGroup.LayoutParams(width, height)
            spacer.layoutParams = params
            return spacer
        }
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
    }

}
