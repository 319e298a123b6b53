/*
 * Holds a source type, a title and a text string, all required, beside the tracker from
 * PlayerEvent.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;
import media.SourceType;

public class TextEvent extends PlayerEvent {

    @NonNull private final SourceType sourceType;
    @NonNull private final String title;
    @NonNull private final String text;

    /**
     * title and text are both String, so swapped arguments still compile and land in the wrong
     * fields.
     */
    public TextEvent(@NonNull AdAnalyticsTracker player, @NonNull SourceType sourceType,@NonNull String title,
                     @NonNull String text) {
        super(player);
        this.sourceType = sourceType;
        this.title = title;
        this.text = text;
    }


}
