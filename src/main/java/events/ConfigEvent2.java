/*
 * Event that holds a PlaybackState given at construction; the class exposes no getter for it.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

import player.PlaybackState;

public class ConfigEvent2 extends PlayerEvent {

    private final PlaybackState config;

    public ConfigEvent2(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull PlaybackState config) {
        super(adAnalyticsTracker);
        this.config = config;
    }
}
