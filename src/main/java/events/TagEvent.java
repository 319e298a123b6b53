/*
 * Holds a name and a list of Tag objects beside the tracker from PlayerEvent; the list is kept by
 * reference.
 */
package events;

import androidx.annotation.NonNull;

import java.util.List;

import player.AdAnalyticsTracker;
import media.Tag;

public class TagEvent extends PlayerEvent {

    private final String name;

    @NonNull
    private final List<Tag> tags;

    public TagEvent(@NonNull AdAnalyticsTracker player,@NonNull String name, @NonNull List<Tag> tags) {
        super( player);
        this.name = name;
        this.tags = tags;
    }
}
