package featurediscovery

import android.content.Context
import android.os.Bundle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import javax.inject.Inject

/** The hints a screen can show once: each key is remembered as shown after its host showed it. */
enum class FeatureDiscoveryKey(private val value: String) {
    ADD_TOPIC("add_topic"),
    AUTHOR("author");

    fun key(): String = value
}

/** A screen that shows the feature hints; each answers whether its hint was shown (a screen without the hint shows none). */
interface FeatureDiscoveryHost {
    fun showAddTopicHint(): Boolean = false

    /** The article page's hint on its authors. */
    fun startAuthorImageTransition(): Boolean = false
}

class FeatureDiscoveryException(message: String) : Exception(message)

/** The arguments a hint is shown with: the topic it is about. */
object FeatureDiscoveryArgs {
    const val TOPIC = "topic"

    fun create(topic: Topic?): Bundle = Bundle().apply { putParcelable(TOPIC, topic) }
}

/** The arguments of the hints about an article. */
enum class FeatureDiscoveryConfigs {
    AUTHOR;

    fun config(articleUi: ArticleUi): Bundle = Bundle().apply { putParcelable(ARTICLE, articleUi) }

    companion object {
        const val ARTICLE = "article"
    }
}

/** Shows a hint through its host unless it was shown before, and remembers it once shown. */
class FeatureDiscoveryManager @Inject constructor(private val context: Context) {

    fun show(host: FeatureDiscoveryHost, key: String, args: Bundle) {
        if (isShown(context, key)) return
        val shown = when (key) {
            FeatureDiscoveryKey.ADD_TOPIC.key() -> host.showAddTopicHint()
            FeatureDiscoveryKey.AUTHOR.key() -> host.startAuthorImageTransition()
            else -> false
        }
        if (shown) prefs(context).edit().putBoolean(key, true).apply()
    }

    companion object {
        private fun prefs(context: Context) = context.getSharedPreferences("feature_discovery", Context.MODE_PRIVATE)

        fun isShown(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)
    }
}
