/*
 * Shows the comments button only for articles with comments enabled. It shows the count already on
 * the ArticleUi first, then a fresh count fetched in the lifecycle scope. The fetched count is
 * written back to the ArticleUi, so a later bind starts from it. A click emits CommentsClicked on
 * the holder's clicks stream.
 */
package app.article.holder

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import app.article.comments.CommentCountView
import app.articledetail2.ArticleDetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import di.AppDependencies
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger

/** The comments button of an article that takes comments, with the count the comments service gives. */
class CommentCountHolder(
    private val view: CommentCountView,
    private val dependencies: AppDependencies,
    private val lifecycleScope: LifecycleCoroutineScope
) : ArticleContentHolder(view) {
    private var load: Job? = null

    init {
        view.setOnClickListener { clicks.onNext(ArticleDetailEvent.CommentsClicked) }
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // Cancelling the previous fetch keeps a slow result for an earlier article from landing on
        // this reused view.
        load?.cancel()
        view.visibility = if (articleUi.isCommentsEnabled) View.VISIBLE else View.GONE
        if (!articleUi.isCommentsEnabled) return
        view.setCount(articleUi.commentCount)
        load = lifecycleScope.launch {
            try {
                val count = dependencies.commentsAccessor.getCount(articleUi.articleId, articleUi.url.orEmpty())
                articleUi.commentCount = count
                view.setCount(count)
            } catch (e: Exception) {
                Logger.e(e, "[%s] Comment count failed", articleUi.id)
            }
        }
    }
}
