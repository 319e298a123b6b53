/*
 * Listener for seek range events, called with each SeekRangeEvent.
 */
package player;

import events.Listener;

public interface PlayerEventListener extends Listener {
    void onSeekRange(SeekRangeEvent seekRangeEvent);
}
