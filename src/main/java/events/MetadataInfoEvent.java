/*
 * Event that stores one Metadata object from the player library; the class has no getter, so it
 * does not expose the value.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

import com.jwplayer.pub.api.media.meta.Metadata;

public class MetadataInfoEvent extends PlayerEvent {

    private final Metadata metadata;

    public MetadataInfoEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull Metadata metadata) {
        super(adAnalyticsTracker);
        this.metadata = metadata;
    }
}
