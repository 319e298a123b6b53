/*
 * Feeds WebVTT thumbnail tracks to WebVttParser.parseCues, which appends one ThumbnailCue per cue
 * to the given list, and checks times, image URLs and sprite crops. Relative image names resolve
 * against the directory of the track URL, absolute URLs stay as given, and an xywh fragment
 * becomes the crop.
 */
package app.thumbnails

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WebVttParserTest {
    @Test
    fun cuesResolveImagesAgainstTheTrackAndReadSpriteCrops() {
        val cues = ArrayList<ThumbnailCue>()
        WebVttParser.parseCues("WEBVTT\n\n00:00.000 --> 00:05.000\nsprite.jpg#xywh=160,0,160,90\n\n" +
            "01:00:05.000 --> 01:00:10.500\nsingle.jpg\n", "https://cdn.test/v/thumbs.vtt", cues)

        assertEquals(2, cues.size)
        assertEquals("https://cdn.test/v/sprite.jpg", cues[0].url)
        assertEquals(listOf(160, 0, 160, 90), cues[0].crop.let { listOf(it.x, it.y, it.width, it.height) })
        // 01:00:05.000 is 3600 + 5 = 3605 s, and 01:00:10.500 is 3610.5 s.
        assertEquals(3605.0, cues[1].start, 1e-9)
        assertEquals(3610.5, cues[1].end, 1e-9)
        assertEquals("https://cdn.test/v/single.jpg", cues[1].url)
        // An image without an xywh fragment has no crop.
        assertNull(cues[1].crop)
    }

    @Test
    fun absoluteImageUrlsAreKeptAsGiven() {
        val cues = ArrayList<ThumbnailCue>()
        WebVttParser.parseCues("WEBVTT\n\n00:00.000 --> 00:05.000\nhttps://img.test/a.jpg#xywh=0,0,160,90\n\n" +
            "00:05.000 --> 00:10.000\nhttps://img.test/b.jpg\n", "https://cdn.test/v/thumbs.vtt", cues)

        assertEquals(listOf("https://img.test/a.jpg", "https://img.test/b.jpg"), cues.map { it.url })
    }
}
