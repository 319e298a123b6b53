/*
 * Bundles an ad's optional id, two playback states, a message and the click source, alongside the
 * tracker held by PlayerEvent; every field is final and set once.
 */
package events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.AdAnalyticsTracker;
import player.PlaybackState;

public class AdEvent extends PlayerEvent {

    private final ClickSource clickSource;

    @Nullable
    private final String id;

    @NonNull
    private final PlaybackState playbackState;

    /**
     * A second PlaybackState kept apart from playbackState, so one event can report both values
     * independently.
     */
    @NonNull
    private final PlaybackState adState;

    @NonNull
    private final String message;

    public AdEvent(@NonNull AdAnalyticsTracker player, @Nullable String id, @NonNull PlaybackState playbackState,
                   @NonNull PlaybackState adState, @NonNull String message, @NonNull ClickSource clickSource) {
        super(player);
        this.id = id;
        this.playbackState = playbackState;
        this.adState = adState;
        this.message = message;
        this.clickSource = clickSource;

    }
}
