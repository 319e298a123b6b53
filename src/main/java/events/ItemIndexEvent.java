/*
 * Event pairing an item's string id with an int index; both are final and read through getters.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class ItemIndexEvent extends PlayerEvent {

    private final String id;
    private final int index;

    /**
     * Neither the id nor the index is validated here; both are stored as given.
     */
    public ItemIndexEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull String id, int index) {
        super(adAnalyticsTracker);
        this.id = id;
        this.index = index;
    }

    @NonNull
    public int getIndex() {
        return index;
    }

    @NonNull
    public String getId() {
        return id;
    }
}
