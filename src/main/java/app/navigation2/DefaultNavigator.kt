/*
 * Maps each navigation request to an intent and starts it from the caller's activity. Most targets
 * are MainActivity intents from its factory methods; external links go to ExternalLinkActivity.
 * The object keeps no state, so calls are independent of each other.
 */
package app.navigation2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.views.ContentNavigator
import com.mippin.android.bw.m1170.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Topic
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.navigation.model.StartDestination

object DefaultNavigator : ContentNavigator {
    override fun openExternalUrl(activity: Activity, topicKey: String, topicName: String) {
        activity.run {
            startActivity(com.jaltevio.main.ui.main.MainActivity.createSingleTopicIntent(this, topicKey, topicName))
            // This runs right after startActivity so that the slide animation applies to the
            // transition just started.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun openExternalLink(activity: Activity, uri: Uri) {
        activity.run {
            val targetIntent = com.jaltevio.main.ui.external.ExternalLinkActivity.createIntent(uri.toString(), applicationContext)
            startActivity(targetIntent)
        }
    }

    override fun openHome(activity: Activity) {
        val intent = Intent(activity, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes the activities already in the task, so MainActivity
        // becomes its root and Back does not return to earlier screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
    }

    override fun openArticle(activity: Activity, articleUi: ArticleUi, topic: Topic?, content: Content, startDestination: StartDestination) {
        val targetIntent = com.jaltevio.main.ui.main.MainActivity.createArticleIntent(activity, articleUi, topic, content, startDestination)
        activity.startActivity(targetIntent)
    }

    override fun openContent(activity: Activity, content: Content?, topicName: String) {
        val targetIntent = com.jaltevio.main.ui.main.MainActivity.createPhotoGalleryIntent(activity, content, topicName)
        activity.startActivity(targetIntent)
    }
}
