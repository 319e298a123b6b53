/*
 * Records a change between two string values, from and to, together with a pixel width and height,
 * beside the tracker kept by PlayerEvent.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class DimensionEvent extends PlayerEvent {

    /**
     * from and to are strings, not numbers, and are stored without parsing.
     */
    @NonNull
    private final String from;

    @NonNull
    private final String to;

    private final int width;
    private final int height;

    public DimensionEvent(@NonNull AdAnalyticsTracker player, @NonNull String from, @NonNull String to, int width, int height) {
        super( player);
        this.from = from;
        this.to = to;
        this.width = width;
        this.height = height;
    }
}
