package shortcutmanager

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.shortcutids.ShortcutInfo
import app.shortcutids.ShortcutResourceIds
import app.shortcutids.ShortcutsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Publishes the repository's shortcuts as the app's dynamic launcher shortcuts. [start] opens the
 * scope the work runs in (on [ioContext]); each [update] replaces the dynamic shortcuts with the
 * repository's current list.
 */
class ShortcutsManager(
    context: Context,
    private val shortcutsRepository: ShortcutsRepository,
    private val ioContext: CoroutineDispatcher
) {
    private val appContext = context.applicationContext
    private var scope: CoroutineScope? = null

    fun start() {
        if (scope == null) scope = CoroutineScope(SupervisorJob() + ioContext)
    }

    fun update() {
        val scope = scope ?: return Logger.warn("ShortcutsManager.update before start")
        scope.launch {
            try {
                publish(shortcutsRepository.getShortcuts())
            } catch (e: Exception) {
                Logger.e(e, "Shortcuts not updated")
            }
        }
    }

    private fun publish(shortcuts: List<ShortcutInfo>) {
        val prefix = appContext.getString(ShortcutResourceIds.shortcut_long_label_prefix)
        ShortcutManagerCompat.setDynamicShortcuts(appContext, shortcuts.map { it.toCompat(prefix) })
    }

    private fun ShortcutInfo.toCompat(longLabelPrefix: String) =
        ShortcutInfoCompat.Builder(appContext, id)
            .setShortLabel(label)
            .setLongLabel("$longLabelPrefix $label")
            .setIcon(
                when (icon) {
                    is ShortcutInfo.Icon.BitmapIcon -> IconCompat.createWithBitmap(icon.bitmap)
                }
            )
            .setIntent(intent.withPersistableExtras())
            .build()

    /**
     * A shortcut keeps only persistable extras (strings, numbers, booleans): an enum extra such as
     * the start destination goes as its name.
     */
    private fun Intent.withPersistableExtras(): Intent {
        val copy = Intent(this)
        val extras = extras ?: return copy
        for (key in extras.keySet()) {
            @Suppress("DEPRECATION")
            val value = extras.get(key)
            if (value is Enum<*>) copy.putExtra(key, value.name)
        }
        return copy
    }
}
