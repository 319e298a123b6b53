/*
 * Event that wraps one ExternalMetadata object from the player library and hands it back unchanged
 * through getMetadata.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

public class MetadataEvent2 extends PlayerEvent {

    private final ExternalMetadata metadata;

    /**
     * The metadata is kept by reference, not copied.
     */
    public MetadataEvent2(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull ExternalMetadata metadata) {
        super(adAnalyticsTracker);
        this.metadata = metadata;
    }

    @NonNull
    public ExternalMetadata getMetadata() { return metadata; }
}
