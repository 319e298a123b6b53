package tv.melsadex.sdk.core.model;

/** The size (dp) of the slot the host gives the ad. */
public class SlotSize {
    public final int width;
    public final int height;

    public SlotSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
