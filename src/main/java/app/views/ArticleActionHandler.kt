/*
 * Declares how an implementer opens an article at an index, a page or comments, starting from a
 * given activity.
 */
package app.views

import android.app.Activity
import com.jaltevio.domain.model.ArticleUi

interface ArticleActionHandler {

    fun openArticleAt(activity: Activity, article: ArticleUi, index: Int)

    fun openPage(activity: Activity, url: String, description: Int)

    fun openComments(activity: Activity, url: String, title: String)

}
