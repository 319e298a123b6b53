/*
 * Holds an ad's media details, source type, title and description next to the tracker kept by
 * PlayerEvent; the constructor only stores its arguments.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;
import media.MediaDetails;
import media.SourceType;

public class AdMetaEvent extends PlayerEvent {

    private final MediaDetails mediaDetails;

    @NonNull
    private final SourceType sourceType;

    @NonNull
    private final String title;

    @NonNull
    private final String description;

    public AdMetaEvent(@NonNull AdAnalyticsTracker player, @NonNull MediaDetails mediaDetails, @NonNull SourceType sourceType,
                       @NonNull String title, @NonNull String description) {
        super(player);
        this.mediaDetails = mediaDetails;
        this.sourceType = sourceType;
        this.title = title;
        this.description = description;

    }
}
