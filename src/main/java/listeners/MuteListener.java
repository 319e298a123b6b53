/*
 * Listener type whose one method, onMute, receives a MuteEvent.
 */
package listeners;

import events.Listener;

import events.MuteEvent;

public interface MuteListener extends Listener {
    void onMute(MuteEvent muteEvent);
}
