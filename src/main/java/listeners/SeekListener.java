/*
 * Listener type whose one method, onSeek, receives a SeekEvent.
 */
package listeners;

import events.Listener;

import events.SeekEvent;

public interface SeekListener extends Listener {

    void onSeek(SeekEvent seekEvent);
}
