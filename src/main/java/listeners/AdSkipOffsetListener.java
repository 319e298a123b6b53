/*
 * Listener type whose one method, onMediaDetails, receives a MediaDetailsEvent.
 */
package listeners;

import events.Listener;

import events.MediaDetailsEvent;

public interface AdSkipOffsetListener extends Listener {
    void onMediaDetails(MediaDetailsEvent mediaDetailsEvent);
}
