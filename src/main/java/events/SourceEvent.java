/*
 * Same shape as SetupEvent: media details and a source type beside the tracker, with getSource
 * returning the type.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;
import media.MediaDetails;
import media.SourceType;

public class SourceEvent extends PlayerEvent {

    private final MediaDetails mediaDetails;

    @NonNull
    private final SourceType sourceType;

    public SourceEvent(@NonNull AdAnalyticsTracker player, @NonNull MediaDetails mediaDetails, @NonNull SourceType sourceType) {
        super( player);
        this.mediaDetails = mediaDetails;
        this.sourceType = sourceType;
    }

    @NonNull
    public SourceType getSource() {
        return sourceType;
    }
}
