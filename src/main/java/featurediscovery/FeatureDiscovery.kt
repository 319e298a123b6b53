package featurediscovery

import android.content.Context
import android.os.Bundle
import com.jaltevio.domain.model.Topic
import javax.inject.Inject

/** The hints a screen can show once: each key is remembered as shown after its host showed it. */
enum class FeatureDiscoveryKey(private val value: String) {
    ADD_TOPIC("add_topic");

    fun key(): String = value
}

/** A screen that shows the feature hints; each answers whether its hint was shown. */
interface FeatureDiscoveryHost {
    fun showAddTopicHint(): Boolean
}

class FeatureDiscoveryException(message: String) : Exception(message)

/** The arguments a hint is shown with: the topic it is about. */
object FeatureDiscoveryArgs {
    const val TOPIC = "topic"

    fun create(topic: Topic?): Bundle = Bundle().apply { putParcelable(TOPIC, topic) }
}

/** Shows a hint through its host unless it was shown before, and remembers it once shown. */
class FeatureDiscoveryManager @Inject constructor(private val context: Context) {

    fun show(host: FeatureDiscoveryHost, key: String, args: Bundle) {
        if (isShown(context, key)) return
        val shown = when (key) {
            FeatureDiscoveryKey.ADD_TOPIC.key() -> host.showAddTopicHint()
            else -> false
        }
        if (shown) prefs(context).edit().putBoolean(key, true).apply()
    }

    companion object {
        private fun prefs(context: Context) = context.getSharedPreferences("feature_discovery", Context.MODE_PRIVATE)

        fun isShown(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)
    }
}
