/*
 * Builds launcher shortcut descriptions from the stored topics. getShortcuts fetches the topic
 * list as a Single and casts it to topics. It skips the first entry, drops podcasts and keeps at
 * most four. Each remaining topic becomes a ShortcutInfo with a bitmap of its icon-font glyph and
 * an intent that opens the given activity on that topic.
 */
package app.shortcuts

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import app.shortcutids.ShortcutInfo
import app.shortcutids.ShortcutsRepository
import com.jaltevio.domain.model.Topic
import com.jaltevio.navigation.model.StartDestination
import app.resources3.ColorRes2
import app.resources3.DimenRes
import app.resources3.StringRes2
import data.repository.FontProvider
import data.repository.TopicRepository
import io.reactivex.Single
import kotlinx.coroutines.rx2.await

class TopicShortcutsRepository(
        private val appContext: Context,
        private val fontRepository: FontProvider,
        private val topicRepository: TopicRepository,
        private val activity: Class<*>
) : ShortcutsRepository {

    /**
     * Suspends until the Single emits. If the Single errors, await rethrows that error to the
     * caller.
     */
    override suspend fun getShortcuts(): List<ShortcutInfo> =
        getSelectedTopics().map(this::mapTopics).await()

    /**
     * Tells the activity to open the single-topic destination, passing the topic's key and name as
     * the title.
     */
    private fun createShortcutIntent(topic: Topic) = Intent(appContext, activity).apply {
        putExtra("start_destination", StartDestination.SINGLE_TOPIC)
        putExtra("topicKey", topic.key)
        putExtra("activityTitle", topic.name)
        action = "shortcut"
    }

    // Icons are given as hexadecimal code points of the icon font
    private fun parseUnicode(rawUnicode: String) = rawUnicode.toLong(16).toInt().toChar().toString()

    private fun getSelectedTopics() : Single<List<Topic>>
            = topicRepository.observeTopics().map(this::mapCorrectType)

    private fun Topic.toShortcut() =
        ShortcutInfo(
            this.key, this.name, this.icon.createIcon(), createShortcutIntent(this)
        )

    /**
     * A null or empty icon string falls back to the glyph stored in a string resource. Anything
     * else is parsed as a hex code point.
     */
    private fun String?.createIcon(): ShortcutInfo.Icon.BitmapIcon {
        val defaultIcon = appContext.getString(StringRes2.sections_icon)

        val concreteIcon =
            if (this.isNullOrEmpty()) defaultIcon
            else parseUnicode(this)

        return ShortcutInfo.Icon.BitmapIcon(concreteIcon.renderIcon(appContext))
    }

    /**
     * Draws the glyph in the icon font, primary colour and H3 text size onto a bitmap sized to fit
     * it exactly.
     */
    private fun String.renderIcon(context: Context): Bitmap {
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            textSize = context.resources.getDimensionPixelSize(DimenRes.textSizeH3).toFloat()
            color = ContextCompat.getColor(context, ColorRes2.colorPrimary)
            textAlign = Paint.Align.CENTER
            typeface = fontRepository.getTypeface(context.getString(StringRes2.icons_dynamic_font))
        }

        // Ascent is negative, so negating it gives the baseline's distance from the top. With
        // ascent -40 and descent 10, the bitmap is 50 px high and the text is drawn at y = 40.
        val baseline = -paint.ascent()
        val textWidth = paint.measureText(this).toInt()
        val image = Bitmap.createBitmap(textWidth, (baseline + paint.descent()).toInt(), Bitmap.Config.ARGB_8888)
        image.apply {
            val canvas = Canvas(this)
            canvas.translate(0f, 0f)
            // Centre alignment puts the glyph's midpoint at half the measured width, so it fills
            // the bitmap horizontally.
            canvas.drawText(this@renderIcon, textWidth / 2f, baseline, paint)
        }
        return image
    }

    /**
     * From 7 topics, the first is dropped. If 2 of the other 6 are podcasts, the remaining 4 all
     * become shortcuts. Fewer topics give fewer shortcuts.
     */
    private fun mapTopics(topics: List<Topic>): List<ShortcutInfo> =
        topics.drop(1).filter { !it.isPodcast }.take(4).map { it.toShortcut() }

    private fun mapCorrectType(uncheckedList: List<*>): List<Topic> = uncheckedList as List<Topic>

}
