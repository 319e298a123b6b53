package ranges;

/**
 * The seekable window of a live stream: offset is how far (in seconds) the live edge lies
 * behind its end.
 */
public final class SeekRange {
    public final long offset;

    public SeekRange(long offset) {
        this.offset = offset;
    }
}
