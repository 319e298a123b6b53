package app.player3;

/**
 * TrackManager implements this and returns C.INDEX_UNSET (-1) when no level matches.
 */
public interface QualityResolver {
    /**
     * This method maps a bitrate to a quality level index.
     *
     * @param bitrate Bitrate of the quality level.
     * @return The index into the quality levels array, or -1 if no matching level could be found.
     */
    int resolveQualityIndex(int bitrate);
}
