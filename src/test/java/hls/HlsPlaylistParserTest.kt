/*
 * Feeds the parser playlist lines, a tracker that overrides nothing and a start offset, then
 * checks the timed tags it returns. Each tag starts at the offset plus the durations of the
 * segments before it.
 */
package hls

import events.DateRangeTag
import events.ProgramDateTag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.AdAnalyticsTracker

@RunWith(RobolectricTestRunner::class)
class HlsPlaylistParserTest {
    @Test
    fun dateRangesAndProgramDatesGetTheirSegmentOffsets() {
        val events = HlsPlaylistParser.parse(listOf(
            "#EXTM3U",
            "#EXTINF:6.0,", "a.ts",
            "#EXT-X-DATERANGE:ID=\"ad,1\",START-DATE=\"2024-05-01T10:00:00.123456Z\",PLANNED-DURATION=30",
            "#EXTINF:4.5,", "b.ts",
            "#EXT-X-PROGRAM-DATE-TIME:2024-05-01T10:00:10+02:00",
        ), object : AdAnalyticsTracker {}, 10.0)

        val range = events[0] as DateRangeTag
        assertEquals("ad,1", range.attributes["ID"])  // the comma inside quotes does not split
        // The 10.0 offset plus the 6.0 of a.ts.
        assertEquals(16.0, range.start, 1e-9)
        assertEquals(20.5, range.end, 1e-9)            // ends with the next segment
        assertEquals("30", range.attributes["PLANNED-DURATION"])
        // The fraction .123456 keeps only its milliseconds, 123.
        assertEquals(1714557600123L, range.startDate?.time)

        val programDate = events[1] as ProgramDateTag
        // After both segments: 10 + 6 + 4.5.
        assertEquals(20.5, programDate.start, 1e-9)
        assertEquals(21.5, programDate.end, 1e-9)      // no later segment: one second
        // Only the tags are returned, not the segments.
        assertEquals(2, events.size)
    }

    @Test
    fun programDateKeepsTheMinutesOfItsOffset() {
        val events = HlsPlaylistParser.parse(listOf(
            "#EXTINF:6.0,", "a.ts",
            "#EXT-X-PROGRAM-DATE-TIME:2024-05-01T10:00:10+05:30",
        ), object : AdAnalyticsTracker {}, 0.0)

        assertEquals(1714537810000L, (events[0] as ProgramDateTag).date.time)  // 04:30:10 UTC
    }
}
