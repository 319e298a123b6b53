/*
 * Listener type whose one method, onDimension, receives a DimensionEvent.
 */
package listeners;

import events.DimensionEvent;

import events.Listener;

public interface DimensionListener extends Listener {
    void onDimension(DimensionEvent event);
}
