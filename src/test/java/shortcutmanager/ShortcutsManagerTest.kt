package shortcutmanager

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import app.shortcutids.ShortcutInfo
import app.shortcutids.ShortcutsRepository
import com.jaltevio.navigation.model.StartDestination
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shortcuts.ShortcutIds

@RunWith(RobolectricTestRunner::class)
class ShortcutsManagerTest {
    @Test
    fun publishesOneDynamicShortcutPerSelectedTopic() {
        val app = RuntimeEnvironment.getApplication()
        // The topics as TopicShortcutsRepository turns them into shortcuts
        val repository = object : ShortcutsRepository {
            override suspend fun getShortcuts() = listOf("news" to "News", "sport" to "Sport").map { (key, name) ->
                val intent = Intent(app, Activity::class.java).apply {
                    putExtra("start_destination", StartDestination.SINGLE_TOPIC)
                    putExtra("topicKey", key)
                    putExtra("activityTitle", name)
                    action = "shortcut"
                }
                ShortcutInfo(key, name, ShortcutInfo.Icon.BitmapIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)), intent)
            }
        }
        ShortcutsManager(app, repository, Dispatchers.Unconfined).apply { start(); update() }

        val published = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        assertEquals(listOf("news", "sport"), published.map { it.id })
        assertEquals("Open Sport", published[1].longLabel.toString())
        val intent = published[1].intent!!
        assertEquals("sport", intent.getStringExtra("topicKey"))
        assertTrue(ShortcutIds.isTopicOpened(intent))
    }
}
