/*
 * Listener type whose one method, onThumbnail, receives a ThumbnailEvent.
 */
package listeners;

import events.Listener;

import events.ThumbnailEvent;

public interface ThumbnailListener extends Listener {
    void onThumbnail(ThumbnailEvent thumbnailEvent);
}
