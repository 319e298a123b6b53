/*
 * Pairs a PlaybackState with a LoadState value beside the tracker, so one event reports both; each
 * is stored as given.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;
import player.PlaybackState;

public class StateEvent extends PlayerEvent {

    private final PlaybackState playbackState;

    private final LoadState loadState;

    public StateEvent(@NonNull AdAnalyticsTracker player,@NonNull PlaybackState playbackState, @NonNull LoadState loadState) {
        super(player);
        this.playbackState = playbackState;
        this.loadState = loadState;
    }
}
