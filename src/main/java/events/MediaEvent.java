/*
 * Pairs media details with a source type, beside the tracker held by PlayerEvent; both are stored
 * as given.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;
import media.MediaDetails;
import media.SourceType;

public class MediaEvent extends PlayerEvent {

    private final MediaDetails mediaDetails;

    @NonNull
    private final SourceType sourceType;

    public MediaEvent(@NonNull AdAnalyticsTracker player, @NonNull MediaDetails mediaDetails, @NonNull SourceType sourceType) {
        super( player);
        this.mediaDetails = mediaDetails;
        this.sourceType = sourceType;
    }
}
