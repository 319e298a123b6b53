package app.shortcutids

import android.content.Intent
import android.graphics.Bitmap

/**
 * One launcher shortcut: its id, its label, its icon and the intent it starts.
 */
class ShortcutInfo(
    val id: String,
    val label: String,
    val icon: Icon,
    val intent: Intent
) {
    sealed class Icon {
        class BitmapIcon(val bitmap: Bitmap) : Icon()
    }
}
