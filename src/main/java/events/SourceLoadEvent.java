/*
 * Event that records a source type with a name and a value string; all three are fixed at
 * construction, and only the name has a getter.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

import media.SourceType;

public class SourceLoadEvent extends PlayerEvent {

    private final SourceType source;
    private final String name, value;

    public SourceLoadEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull SourceType source, @NonNull String name, @NonNull String value) {
        super(adAnalyticsTracker);
        this.source = source;
        this.name = name;
        this.value = value;
    }

    @NonNull
    public String getName() {
        return name;
    }
}
