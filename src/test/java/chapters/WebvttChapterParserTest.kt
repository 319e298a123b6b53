/*
 * Checks that the cues of a chapters track, written out of order, come back as chapters sorted by
 * start, with times in whole seconds.
 */
package chapters

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebvttChapterParserTest {
    @Test
    fun cuesBecomeChaptersSortedByStart() {
        val vtt = "WEBVTT\nKind: chapters\n\nNOTE skipped\nline\n\n" +
            "2\n00:01:30.000 --> 00:02:00.000\nSecond\n\n" +
            "1\n00:00:00.000 --> 00:01:30.000\nIntro\n"
        val chapters = WebvttChapterParser().parseChapters(vtt.toByteArray())
        // 01:30 is 90 seconds, so the cue written first comes second after sorting.
        assertEquals(listOf("Intro" to 0L, "Second" to 90L), chapters.map { it.text to it.start })
        assertEquals(120L, chapters[1].end)
        // Input without the WEBVTT header gives an empty list, not an exception.
        assertEquals(0, WebvttChapterParser().parseChapters("no header".toByteArray()).size)
    }
}
