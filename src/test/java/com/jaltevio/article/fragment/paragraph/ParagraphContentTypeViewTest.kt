/*
 * Binds HTML to a paragraph view and checks two things: the plain text it shows, and the pixel
 * size that follows the saved text-size setting.
 */
package com.jaltevio.article.fragment.paragraph

import android.util.TypedValue
import android.view.ContextThemeWrapper
import app.mirror.cache.MirrorPreferences
import com.google.android.material.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import textsize.DefaultTextSizeProvider

/** A paragraph shows its HTML as text, at the size the user chose. */
@RunWith(RobolectricTestRunner::class)
class ParagraphContentTypeViewTest {
    @Test
    fun paragraphFollowsTheChosenTextSize() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_DayNight)
        val prefs = MirrorPreferences(context).apply { setTextSize(2) }
        val view = ParagraphContentTypeView(context)
        view.bindText("<p>Night buses <b>return</b>.</p>", DefaultTextSizeProvider(context.resources, prefs))
        // The tags are dropped from the shown text, and trim ignores any whitespace at its ends.
        assertEquals("Night buses return.", view.text.toString().trim())
        // With setting 2 the expected size is 20sp, converted to pixels with the display density;
        // the tolerance absorbs float rounding.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, context.resources.displayMetrics)
        assertEquals(px, view.textSize, 0.01f)
    }
}
