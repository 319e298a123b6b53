package app.thumbnails;

/**
 *  helper class representing a rectangle for cropping a thumbnail image.
 */
public final class CropRect {

    /**
     * Filled from the cue's #xywh= fragment, in pixels of the source image.
     */
    public int x; // The x-coordinate of the left edge of the crop rectangle.
    public int y; // The y-coordinate of the top edge of the crop rectangle.
    public int width; // The width of the crop rectangle.
    public int height; // The height of the crop rectangle.
}
