/*
 * Carries one int index with the tracker kept by PlayerEvent; getIndex returns it with no range
 * check.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class IndexEvent extends PlayerEvent {

    private final int index;

    public IndexEvent(@NonNull AdAnalyticsTracker player,  int index) {
        super( player);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
