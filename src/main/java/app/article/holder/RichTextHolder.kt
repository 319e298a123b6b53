/*
 * Binds a cover view through ClickableCoverBinder. A tap anywhere on the item emits YouTubeClicked
 * with the binder's light content for the last bound row.
 */
package app.article.holder

import android.view.View
import app.article.binder.ClickableCoverBinder
import app.article.cover.ArticleContentCoverView
import app.articledetail2.ArticleDetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies

/** A YouTube video of the article: its cover, which plays the video when tapped. */
class RichTextHolder(itemView: View, dependencies: AppDependencies) : ArticleContentHolder(itemView), View.OnClickListener {
    private val coverBinder = ClickableCoverBinder(itemView.context, dependencies.navigation, dependencies.flavorConfig.thumbnailSize)

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // The cast requires the item view to be an ArticleContentCoverView; any other view throws
        // here.
        coverBinder.bind(itemView as ArticleContentCoverView, articleUi, content)
    }

    override fun onClick(v: View) {
        clicks.onNext(ArticleDetailEvent.YouTubeClicked(coverBinder.getArticleLightContent()))
    }
}
