/*
 * Event holding a key and value string plus a width and height, all set once in the constructor;
 * the class exposes no getters for any of them.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class DimensionEvent2 extends PlayerEvent {

    private final String key, value;
    private final int width, height;

    public DimensionEvent2(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull String key, @NonNull String value, int width, int height) {
        super(adAnalyticsTracker);
        this.key = key;
        this.value = value;
        this.width = width;
        this.height = height;
    }
}
