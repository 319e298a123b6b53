/*
 * Pairs media details with a source type beside the tracker from PlayerEvent; only the source type
 * is read back, through getSource.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;
import media.MediaDetails;
import media.SourceType;

public class SetupEvent extends PlayerEvent {

    private final MediaDetails mediaDetails;

    @NonNull
    private final SourceType sourceType;

    public SetupEvent(@NonNull AdAnalyticsTracker player, @NonNull MediaDetails mediaDetails, @NonNull SourceType sourceType) {
        super( player);
        this.mediaDetails = mediaDetails;
        this.sourceType = sourceType;
    }

    @NonNull
    public SourceType getSource() {
        return sourceType;
    }
}
