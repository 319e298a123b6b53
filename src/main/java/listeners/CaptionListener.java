/*
 * Listener type whose one method, onCaption, receives a CaptionEvent.
 */
package listeners;

import events.CaptionEvent;

import events.Listener;

public interface CaptionListener extends Listener {
    void onCaption(CaptionEvent captionEvent);
}
