/*
 * A navigation contract that also listens to Services; implementers open articles, content,
 * external URLs or the home screen from a supplied activity.
 */
package app.views

import android.app.Activity
import service.Services
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.navigation.model.StartDestination

interface ContentNavigator : Services.Listener {

    fun openArticle(
        activity: Activity,
        article: ArticleUi,
        topic: com.jaltevio.domain.model.Topic?,
        content: Content,
        startDestination: StartDestination
    )

    /**
     * The content is nullable, so implementations must cope with having nothing to open.
     */
    fun openContent(activity: Activity, content: Content?, title: String)

    fun openExternalUrl(
        activity: Activity,
        url: String,
        title: String
    )

    fun openHome(activity: Activity)
}
