/*
 * Event wrapping one boolean enabled state, set once in the constructor and read back unchanged
 * through getEnabled.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class ToggleEvent2 extends PlayerEvent {

    private final boolean enabled;

    public ToggleEvent2(@NonNull AdAnalyticsTracker adAnalyticsTracker, boolean enabled) {
        super(adAnalyticsTracker);
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
