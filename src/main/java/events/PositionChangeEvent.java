/*
 * Event carrying a single int position, final once set and returned by getPosition; the
 * constructor does not bound the value.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class PositionChangeEvent extends PlayerEvent {

    private final int position;

    public PositionChangeEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, int position) {
        super(adAnalyticsTracker);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
