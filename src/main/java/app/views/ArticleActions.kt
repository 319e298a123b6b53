/*
 * Declares article navigation actions, each taking the calling activity, including going back.
 */
package app.views

import android.app.Activity
import com.jaltevio.domain.model.ArticleUi

interface ArticleActions {
    /**
     * Both url and title are nullable, so implementations must handle missing values.
     */
    fun openUrl(activity: Activity, url: String?, title: String?)

    fun openGallery(activity: Activity, articleId: Int, url: String, title: String)

    fun openArticleComments(activity: Activity, article: ArticleUi)

    fun openArticleDetail(activity: Activity, article: ArticleUi)

    fun goBack(activity: Activity)
}
