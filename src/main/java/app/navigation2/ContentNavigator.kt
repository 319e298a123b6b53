/*
 * A stateless ArticleActions object that maps each article action to an activity launch. Details,
 * gallery and comments open ArticleWrapperActivity with different extras, URLs open
 * PuzzleArticleActivity, and goBack hands off to WelveRixActivity. openGallery is the only action
 * that expects a result back.
 */
package app.navigation2

import android.app.Activity
import android.content.Intent
import app.views.ArticleActions
import com.jaltevio.article.puzzle.PuzzleArticleActivity
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.welverix.ui.WelveRixActivity

object ContentNavigator : ArticleActions {

    override fun openArticleDetail(activity: Activity, articleUi: ArticleUi) {
        val intent = Intent(activity, ArticleWrapperActivity::class.java).apply {
            putExtra("articleUi", articleUi)
        }
        activity.startActivity(intent)
    }

    override fun openGallery(
        activity: Activity,
        position: Int,
        topicKey: String,
        topicName: String
    ) {
        val intent = Intent(
            activity,
            ArticleWrapperActivity::class.java
        ).apply {
            putExtra("topic_key", topicKey)
            putExtra("topic_name", topicName)
            putExtra("teaser_position", position)
        }
        // The gallery's result reaches the caller's onActivityResult with request code 10, which
        // the caller must match.
        activity.startActivityForResult(intent, 10)
    }

    override fun openArticleComments(activity: Activity, articleUi: ArticleUi) {
        // Unlike openArticleDetail, this path lets ArticleWrapperActivity build its own intent
        // from the ArticleUi.
        activity.startActivity(ArticleWrapperActivity.intentForArticleUi(activity, articleUi))
    }

    /**
     * url and title may be null and are passed to PuzzleArticleActivity.newIntent without checks.
     */
    override fun openUrl(
        activity: Activity,
        url: String?,
        title: String?
    ) {
        activity.startActivity(
            PuzzleArticleActivity.newIntent(
                activity,
                url,
                title
            )
        )
    }

    /**
     * Delegates to WelveRixActivity.start instead of finishing the current activity.
     */
    override fun goBack(activity: Activity) {
        WelveRixActivity.start(activity)
    }
}
