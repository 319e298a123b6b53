/*
 * Event that wraps one boolean set at construction and read back through getFlag; it cannot change
 * afterwards.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class FlagEvent2 extends PlayerEvent {

    private final boolean flag;

    public FlagEvent2(@NonNull AdAnalyticsTracker adAnalyticsTracker, boolean flag) {
        super(adAnalyticsTracker);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
