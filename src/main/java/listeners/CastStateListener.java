/*
 * Listener type whose one method, onVolume, receives a VolumeEvent.
 */
package listeners;

import events.Listener;

import events.VolumeEvent;

public interface CastStateListener extends Listener {
    void onVolume(VolumeEvent volumeEvent);
}
