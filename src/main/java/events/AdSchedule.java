/*
 * Records an ad schedule step with the tracker kept by PlayerEvent. It holds an id, a player
 * state, a second PlaybackState named adSource, a message, an optional cue and the reason play
 * began. Only adSource has a getter.
 */
package events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.AdAnalyticsTracker;
import player.PlaybackState;

public class AdSchedule extends PlayerEvent {

    @NonNull
    private final PlaybackState adSource;

    @NonNull
    private final PlayReason playReason;

    @Nullable
    private final String id;

    @NonNull
    private final PlaybackState playbackState;


    @NonNull
    private final String message;

    /**
     * May be null; the constructor parameter carries no annotation, so a null passes straight
     * through.
     */
    @Nullable
    private final CueEntry cue;

    /**
     * adSource follows playbackState and playReason comes last, after cue; both states share a
     * type, so swapping them still compiles.
     */
    public AdSchedule(@NonNull AdAnalyticsTracker player, @Nullable String id, @NonNull PlaybackState playbackState,
                   @NonNull PlaybackState adSource, @NonNull String message, CueEntry cue, @NonNull PlayReason playReason) {
        super(player );
        this.id = id;
        this.playbackState = playbackState;
        this.adSource = adSource;
        this.message = message;
        this.cue = cue;
        this.playReason = playReason;
    }

    @NonNull
    public PlaybackState getAdSource() {
        return adSource;
    }
}
