/*
 * Maps a MIME type or file extension, matched case-insensitively, to an int code: 1, 2 or 0 for
 * the listed values, and 3 for anything else.
 */
package streamtype;

import java.util.Locale;

public final class StreamTypeResolver {

    public static int fromMimeOrExtension(String input) {
        final String v = input.toLowerCase(Locale.US);
        switch (v) {
            case "application/dash+xml":
            case "mpd":
                return 1;
            case "application/x-mpegurl":
            case "hls":
                return 2;
            case "ism":
                return 0;
            default:
                return 3;
        }
    }
}
