// Stands in for the JW Player SDK API (not served by any registry): the kind of a caption track,
// which the SDK's captions API returns and the in-tree player code imports as media.CaptionKind.
package media;

/** What a caption track holds: subtitles, chapter titles or thumbnail images. */
public enum CaptionKind {
    CAPTIONS,
    CHAPTERS,
    THUMBNAILS
}
