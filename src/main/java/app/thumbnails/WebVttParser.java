package app.thumbnails;

import java.util.List;

public final class WebVttParser {
    /**
     * Accepts mm:ss or hh:mm:ss with optional fractions. "01:02:03.5" gives 3600 + 120 + 3.5 =
     * 3723.5, and "02:03.5" gives 123.5.
     */
    private static double parseTimestamp(String timestampString) {
        String[] components = timestampString.split(":");
        double timestamp = 0.0;
        int offset = 0;
        if (components.length == 3) {
            timestamp += 3600 * Double.parseDouble(components[0]);
            offset = 1;
        }

        timestamp += 60 * Double.parseDouble((components[0 + offset])) + Double.parseDouble((components[1 + offset]));

        return timestamp;
    }

    /**
     * Appends cues in file order. Relative image paths are resolved against url up to its last '/', so
     * "dir/thumbs.vtt" with "img.jpg" gives "dir/img.jpg".
     */
    static void parseCues(String webVttString, String url, List<ThumbnailCue> thumbnailCues) {
        String webVtt = webVttString;

        // Search for Thumbnail Urls and their Time-Ranges in WebVTT
        int arrowIndex = webVtt.indexOf("-->");
        while (arrowIndex != -1) {
            // Search backwads to find last time-entry above the arrow
            int lastLineBreakIndex = webVtt.lastIndexOf('\n', arrowIndex);
            // The arrow is on the first line, so the start time is read from the beginning.
            if (lastLineBreakIndex == -1) {
                lastLineBreakIndex = 0;
            }

            int durationLineBreakIndex = webVtt.indexOf('\n', arrowIndex);

            String startString = webVtt.substring(lastLineBreakIndex, arrowIndex);
            String endString = webVtt.substring(arrowIndex + 3, durationLineBreakIndex);

            startString = startString.trim();
            endString = endString.trim();
            double start = parseTimestamp(startString);
            double end = parseTimestamp(endString);

            // Only the single line after the timing line is taken as the cue payload.
            int cueLineIndex = webVtt.indexOf('\n', durationLineBreakIndex + 1);
            if (cueLineIndex == -1) {
                cueLineIndex = webVtt.length();
            }

            String cueString = webVtt.substring(
                    durationLineBreakIndex, cueLineIndex).trim();

            // the link may contain crop rect information.
            // In that case, the thumbnail URL has the format "media.jpg#xywh=x,y,width,height"
            // x: The x-coordinate of the left edge of the crop rectangle.
            // y: The y-coordinate of the top edge of the crop rectangle.
            // width: The width of the crop rectangle.
            // height: The height of the crop rectangle.
            int xywhIndex = cueString.indexOf("#xywh=");
            if (xywhIndex == -1) {
                String imageUrl = resolveImageUrl(url, cueString);
                ThumbnailCue thumbnailCue = new ThumbnailCue(start, end, null, imageUrl);
                thumbnailCues.add(thumbnailCue);
            } else {
                CropRect cropRect = new CropRect();
                int lineBreakIndex = cueString.indexOf('\n', xywhIndex);
                if (lineBreakIndex == -1) {
                    lineBreakIndex = cueString.length();
                }

                // Exactly four integers are expected. "#xywh=0,0,160,90" gives x=0, y=0,
                // width=160, height=90.
                String xywhString = cueString.substring(xywhIndex + 6, lineBreakIndex);
                String[] parts = xywhString.split(",");
                cropRect.x = Integer.parseInt(parts[0]);
                cropRect.y = Integer.parseInt(parts[1]);
                cropRect.width = Integer.parseInt(parts[2]);
                cropRect.height = Integer.parseInt(parts[3]);

                String linkString = cueString.substring(0, xywhIndex);
                // Keeps only the text after the last line break before the fragment.
                linkString = linkString.substring(linkString.lastIndexOf('\n') + 1, xywhIndex);
                String imageUrl = resolveImageUrl(url, linkString.trim());
                ThumbnailCue thumbnailCue = new ThumbnailCue(start, end, cropRect, imageUrl);
                thumbnailCues.add(thumbnailCue);
            }

            // move to next entry
            webVtt = webVtt.substring(webVtt.indexOf(cueString) + cueString.length());
            arrowIndex = webVtt.indexOf("-->");
        }
    }

    private static String resolveImageUrl(String url, String path) {
        if (path.matches("[A-Za-z][A-Za-z0-9+.-]*://.*")) {
            return path;
        }
        return url.substring(0, url.lastIndexOf('/')) + "/" + path;
    }

}
