/*
 * Seeds the database with three selected topics and starts the app's startup initializers. It then
 * polls the platform ShortcutManager until dynamic shortcuts appear and checks their ids, long
 * label and launch intent.
 */
package shortcutmanager

import android.content.pm.ShortcutManager
import android.os.Looper
import androidx.startup.InitializationProvider
import app.article.cache.TopicStore
import app.mirror.cache.MirrorDatabaseHelper
import crashreporting.CrashlyticsLogger
import entity.TopicDbBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import shortcuts.ShortcutIds

/** From the start: the shortcuts initializer publishes the selected topics (after the first) as launcher shortcuts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the icons are drawn
class ShortcutsManagerTest {
    @Test
    fun startPublishesOneDynamicShortcutPerSelectedTopic() {
        val app = RuntimeEnvironment.getApplication()
        // The topics a previous run's sync stored
        val helper = MirrorDatabaseHelper(app, CrashlyticsLogger())
        // All three topics are stored as selected, so only the skipping of the first one, "top",
        // decides which shortcuts exist.
        TopicStore.TopicStoreImpl(helper).replaceAll(helper.writableDatabase, listOf("top", "news", "sport").map {
            TopicDbBuilder().key(it).name(it.uppercase()).type("article").category("sections").defaultSelection(true)
                .userSelection(true).selectable(true).itemsCount(20).restUrl("topics/$it").build()
        })
        // The androidx.startup initializers run when this provider is created, so the topics must
        // be stored before this line for publishing to see them.
        Robolectric.setupContentProvider(InitializationProvider::class.java)

        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // Publishing may finish later, so each try drains the main looper and sleeps 50 ms, for up
        // to 100 tries (about 5 s), until any shortcut exists.
        repeat(100) { if (shortcuts.dynamicShortcuts.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        val published = shortcuts.dynamicShortcuts
        assertEquals(listOf("news", "sport"), published.map { it.id })
        // The label is "Open " followed by the topic name, which the seed set to the upper-cased
        // key, so "sport" gives "Open SPORT".
        assertEquals("Open SPORT", published[1].longLabel.toString())
        val intent = published[1].intent!!
        assertEquals("sport", intent.getStringExtra("topicKey"))
        assertTrue(ShortcutIds.isTopicOpened(intent))
    }
}
