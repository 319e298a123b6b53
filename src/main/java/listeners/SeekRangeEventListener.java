/*
 * Listener type whose one method, onCaptions, receives a CaptionsEvent.
 */
package listeners;

import events.CaptionsEvent;

import events.Listener;

public interface SeekRangeEventListener extends Listener {
    void onCaptions(CaptionsEvent captionsEvent);
}
