/*
 * Carries one double volume with the tracker from PlayerEvent; getVolume returns it as given, with
 * no clamping or range check.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class VolumeEvent extends PlayerEvent {

    private final double volume;

    public VolumeEvent( @NonNull AdAnalyticsTracker player, double volume) {
        super( player);
        this.volume = volume;
    }

    public double getVolume() {
        return volume;
    }


}
