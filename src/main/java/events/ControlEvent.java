/*
 * Carries one playback state with the tracker from PlayerEvent; the state is stored as given, with
 * no null check.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;
import player.PlaybackState;

public class ControlEvent extends PlayerEvent {

    private final PlaybackState playbackState;

    public ControlEvent(@NonNull AdAnalyticsTracker player, @NonNull PlaybackState playbackState) {
        super( player);
        this.playbackState = playbackState;

    }
}
