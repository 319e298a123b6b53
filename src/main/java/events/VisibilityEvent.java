/*
 * Carries one boolean, enabled, with the tracker from PlayerEvent; getEnabled returns it
 * unchanged.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class VisibilityEvent extends PlayerEvent {
    private final boolean enabled;

    public VisibilityEvent(@NonNull AdAnalyticsTracker player, boolean enabled) {
        super( player);
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
