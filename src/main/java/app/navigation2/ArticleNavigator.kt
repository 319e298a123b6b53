/*
 * A stateless ArticleActionHandler object that opens article screens and a single-topic view from
 * an Activity. openPage and openArticleAt both start ArticleWrapperActivity with the digest index.
 * openPage sends only the article ID plus a redirect-to-comments flag, while openArticleAt sends
 * the whole ArticleUi.
 */
package app.navigation2

import android.app.Activity
import android.content.Intent
import app.views.ArticleActionHandler
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.main.ui.main.MainActivity

object ArticleNavigator : ArticleActionHandler {

    override fun openComments(activity: Activity, topicKey: String, activityTitle: String) {
        val intent = MainActivity.createSingleTopicIntent(activity,
            topicKey,
            activityTitle
        )
        activity.startActivity(intent)
    }

    override fun openPage(activity: Activity, articleId: String, index: Int) {
        val intent = Intent(activity, ArticleWrapperActivity::class.java).apply {
            putExtra("articleId", articleId)
            putExtra("redirectToComments", true)
            putExtra("article_news_digest_index", index)
        }
        activity.startActivity(intent)
    }

    override fun openArticleAt(activity: Activity, articleUi: ArticleUi, index: Int) {
        val intent = Intent(activity, ArticleWrapperActivity::class.java).apply {
            // This putExtra call compiles only because ArticleUi is a type that Intent extras
            // accept, such as Parcelable or Serializable.
            putExtra("articleUi", articleUi)
            putExtra("article_news_digest_index", index)
        }
        activity.startActivity(intent)
    }
}
