package shortcuts

import android.content.Intent
import com.jaltevio.navigation.model.StartDestination

/**
 * Recognises intents started from a launcher shortcut: they carry the action "shortcut".
 */
object ShortcutIds {
    private const val ACTION_SHORTCUT = "shortcut"

    fun isShortcut(intent: Intent?): Boolean = intent?.action == ACTION_SHORTCUT

    /**
     * A topic shortcut: a shortcut intent whose start destination is a single topic (a launcher
     * shortcut carries it by name).
     */
    fun isTopicOpened(intent: Intent?): Boolean =
        isShortcut(intent) &&
            @Suppress("DEPRECATION")
            intent?.extras?.get("start_destination")?.toString() == StartDestination.SINGLE_TOPIC.name
}
