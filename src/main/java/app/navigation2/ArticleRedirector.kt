/*
 * Opens ArticleWrapperActivity's redirect intent with a fade, then finishes the caller so it does
 * not stay beneath the new screen.
 */
package app.navigation2

import android.app.Activity
import app.views.Sharer
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity

object ArticleRedirector : Sharer {

    override fun shareLink(activity: Activity, articleId: String) {
        val intent = ArticleWrapperActivity.redirectIntent(
            activity,
            articleId
        )
        activity.startActivity(intent)
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        activity.finish()
    }
}
