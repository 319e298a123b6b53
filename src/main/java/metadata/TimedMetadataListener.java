package metadata;

import listeners.DateRangeListener;

/** The public name of a listener for timed metadata inside the playlist (HLS date ranges). */
public interface TimedMetadataListener extends DateRangeListener {
}
