/*
 * Holds two double positions, from and to, beside the tracker.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class PositionEvent extends PlayerEvent {

    private final double from;
    private final double to;

    public PositionEvent(@NonNull AdAnalyticsTracker player, double from, double to) {
        super( player);
        this.from = from;
        this.to = to;
    }

    /**
     * Returns the destination only: built with from 12.0 and to 30.5, it gives 30.5.
     */
    public double getTime() {
        return to;
    }
}
