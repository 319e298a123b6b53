/*
 * Event that carries a single int index, fixed at construction; no bounds are checked, so negative
 * values pass through.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class IndexEvent2 extends PlayerEvent {

    private final int index;

    public IndexEvent2(@NonNull AdAnalyticsTracker adAnalyticsTracker, int index) {
        super(adAnalyticsTracker);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
