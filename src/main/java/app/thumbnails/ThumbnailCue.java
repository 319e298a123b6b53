package app.thumbnails;

/**
 * Helper class representing a single thumbnail cue loaded from webvtt data
 */
public final class ThumbnailCue {
    /**
     * Both ends are inclusive when getThumbnailAt matches a time against this cue.
     */
    double start;
    double end;
    String url;
    /**
     * Null means getThumbnailAt returns the whole cached image without cropping.
     */
    CropRect crop;

    public ThumbnailCue(double start, double end, CropRect crop, String url) {
        this.crop = crop;
        this.start = start;
        this.end = end;
        this.url = url;
    }
}
