/*
 * Carries one enabled flag beside the tracker, with getEnabled returning it as passed; same shape
 * as FlagEvent and VisibilityEvent.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class ToggleEvent extends PlayerEvent {

    private final boolean enabled;


    public ToggleEvent( @NonNull AdAnalyticsTracker player, boolean enabled) {
        super(player );
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
