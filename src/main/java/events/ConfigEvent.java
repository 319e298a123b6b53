/*
 * Pairs a playback state with a PauseReason value, held in a field named settings, next to the
 * tracker kept by PlayerEvent; both are set once and stored as given.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;
import player.PlaybackState;
import playback.PauseReason;

public class ConfigEvent extends PlayerEvent {

    private final PlaybackState playbackState;

    private final PauseReason settings;

    public ConfigEvent(@NonNull AdAnalyticsTracker player, @NonNull PlaybackState playbackState, @NonNull PauseReason settings) {
        super( player);
        this.playbackState = playbackState;
        this.settings = settings;
    }
}
