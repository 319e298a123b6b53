/*
 * Holds a list of cues, a source type and a URL string beside the tracker from PlayerEvent.
 */
package events;

import androidx.annotation.NonNull;

import java.util.List;

import player.AdAnalyticsTracker;
import media.SourceType;
import media.Cue;

public class ThumbnailEvent extends PlayerEvent {

    @NonNull
    private final List<Cue> cues;

    @NonNull
    private final SourceType sourceType;

    @NonNull
    private final String url;

    /**
     * Arguments come as source type, cues, url, not in field order; the cue list is kept by
     * reference.
     */
    public ThumbnailEvent(@NonNull AdAnalyticsTracker player, @NonNull SourceType sourceType, @NonNull List<Cue> cues, @NonNull String url) {
        super( player);
        this.sourceType = sourceType;
        this.cues = cues;
        this.url = url;
    }


}
