/*
 * Implements LinkHandler by building an Intent for each request and starting it from the caller's
 * Activity. Deep links, URIs and the settings request all go to MainActivity, while external links
 * and shares open their own screens. openLink, openShare and openSettings go through
 * startWithTransition for a fade; openDeepLink and openUri start with the default transition.
 */
package app.navigation2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import app.views.LinkHandler
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.main.ui.external.ExternalLinkActivity
import com.jaltevio.main.ui.main.MainActivity

class ActivityNavigator: LinkHandler {

    /**
     * overridePendingTransition is called right after startActivity so the fade applies to that
     * launch.
     */
    private fun startWithTransition(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun openDeepLink(activity: Activity, url: String) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        // The URL travels as the extra named articleID, whereas openUri passes its value as Intent
        // data.
        intent.putExtra("articleID", url)
        ContextCompat.startActivity(activity, intent, null)
    }

    override fun openUri(activity: Activity, uri: Uri) {
        val intent = Intent(activity, MainActivity::class.java)
        intent.data = uri
        intent.action = Intent.ACTION_VIEW
        ContextCompat.startActivity(activity, intent, null)
    }

    override fun openLink(activity: Activity, url: String) {
        startWithTransition(activity, ExternalLinkActivity.createIntent(url, activity))
    }

    override fun openShare(activity: Activity, articleId: String) {
        val intent = ArticleWrapperActivity.intentForArticleId(activity, articleId)
        startWithTransition(activity, intent)
    }

    override fun openSettings(activity: Activity) {
        startWithTransition(activity, Intent(activity, MainActivity::class.java))
    }

}
