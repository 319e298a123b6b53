/*
 * Holds a source type and two strings, from and to, beside the tracker from PlayerEvent. Unlike in
 * PositionEvent, the endpoints are strings, stored without parsing.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;
import media.SourceType;

public class SeekEvent extends PlayerEvent {

    private final String from;

    private final String to;

    @NonNull
    private final SourceType sourceType;

    public SeekEvent(@NonNull AdAnalyticsTracker player, @NonNull SourceType sourceType, @NonNull String from, @NonNull String to) {
        super(player);
        this.sourceType = sourceType;
        this.from = from;
        this.to = to;


    }

    /**
     * Named getSource, but returns the SourceType field unchanged.
     */
    @NonNull
    public SourceType getSource() {
        return sourceType;
    }
}
