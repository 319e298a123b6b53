/*
 * Turns WebVTT bytes into Chapter objects using ExoPlayer's WebVTT helpers. parseChapters
 * validates the header, then walks block by block: peekBlockType classifies the next block without
 * consuming it, cue blocks go to WebvttCueParser, and STYLE or NOTE blocks are skipped with
 * skipBlock. The shared ParsableByteArray is reset on every call, so one instance should parse one
 * input at a time.
 */
package chapters;

import android.text.TextUtils;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.webvtt.WebvttCssStyle;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.text.webvtt.WebvttCueParser;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.Chapter;

public final class WebvttChapterParser {

    private final ParsableByteArray byteBuffer;

    public WebvttChapterParser() {
        this.byteBuffer = new ParsableByteArray();
    }

    /**
     * Returns 0 at end of data, 2 for STYLE, 1 for a line starting with NOTE and 3 otherwise. It
     * then rewinds to where that line began so the caller reads the block from its start. The loop
     * body runs once, since every branch sets result.
     */
    private static int peekBlockType(ParsableByteArray p) {
        int result = -1;
        int start = 0;

        while (result == -1) {
            start = p.getPosition();
            String line = p.readLine();
            if (line == null) {
                result = 0;
                continue;
            }
            if ("STYLE".equals(line)) {
                result = 2;
            } else if (line.startsWith("NOTE")) {
                result = 1;
            } else {
                result = 3;
            }
        }

        p.setPosition(start);
        return result;
    }

    public final List<Chapter> parseChapters(byte[] data) {
        List<Chapter> chapters = new ArrayList<>();
        // The buffer is reused rather than reallocated, with its limit set to the full array
        // length.
        byteBuffer.reset(data, data.length);

        List<WebvttCssStyle> styles = new ArrayList<>();
        try {
            // A missing or malformed header gives an empty list instead of an exception.
            WebvttParserUtil.validateWebvttHeaderLine(byteBuffer);
        } catch (ParserException e) {
            return chapters;
        }

        // Skips the rest of the header block, up to its blank line.
        skipBlock(byteBuffer);

        while (true) {
            int next = peekBlockType(byteBuffer);
            if (next == 0) break;
            if (next == 3) {
                WebvttCueInfo info = WebvttCueParser.parseCue(byteBuffer, styles);
                // parseCue can return null, in which case the block adds no chapter.
                if (info != null) {
                    // Times are truncated to whole seconds, so 90,500,000 µs becomes 90; a cue
                    // with null text gets an empty title.
                    Chapter ch = new Chapter(
                            info.cue.text != null ? info.cue.text.toString() : "",
                            TimeUnit.MICROSECONDS.toSeconds(info.startTimeUs),
                            TimeUnit.MICROSECONDS.toSeconds(info.endTimeUs)
                    );
                    chapters.add(ch);
                }
            } else {
                skipBlock(byteBuffer);
            }
        }

        // Sorts by Chapter's own ordering before returning.
        Collections.sort(chapters);
        return chapters;
    }

    private static void skipBlock(ParsableByteArray p) {
        while (!TextUtils.isEmpty(p.readLine())) {
            // consume lines up to the next blank line or the end of the data
        }
    }
}
