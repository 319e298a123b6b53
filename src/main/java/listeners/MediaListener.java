/*
 * Listener type whose one method, onMedia, receives a MediaEvent.
 */
package listeners;

import events.Listener;

import events.MediaEvent;

public interface MediaListener extends Listener {
    void onMedia(MediaEvent event);
}
