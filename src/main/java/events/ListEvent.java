/*
 * Holds a list of entries beside the tracker; the list field is neither final nor annotated and is
 * stored as given.
 */
package events;

import java.util.List;

import player.AdAnalyticsTracker;
import entries.Entry;

public class ListEvent extends PlayerEvent {

    private List<Entry> entries;

    public ListEvent(AdAnalyticsTracker player, List<Entry> entries) {
        super( player);
        this.entries = entries;
    }
}
