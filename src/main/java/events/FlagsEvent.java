/*
 * Carries a name and two booleans, enabled and active, beside the tracker from PlayerEvent; only
 * active has a getter.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class FlagsEvent extends PlayerEvent {

    private final String name;
    private final boolean active;
    private final boolean enabled;

    /**
     * enabled comes before active here, and both are boolean, so swapped arguments still compile.
     */
    public FlagsEvent(@NonNull AdAnalyticsTracker player, boolean enabled, boolean active,
                      String name) {
        super( player);
        this.active = active;
        this.enabled = enabled;
        this.name = name;
    }

    public boolean getActive() {
        return active;
    }
}
