/*
 * Event holding a key and value string pair; both are set once in the constructor, and the class
 * has no getter for either.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class NamedValueEvent extends PlayerEvent {

    private final String key, value;

    public NamedValueEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull String key, @NonNull String value) {
        super(adAnalyticsTracker);
        this.key = key;
        this.value = value;
    }
}
