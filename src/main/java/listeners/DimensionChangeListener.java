/*
 * Listener type whose one method, onDimensionChange, receives a DimensionEvent2.
 */
package listeners;

import events.DimensionEvent2;

import events.Listener;

public interface DimensionChangeListener extends Listener {
    void onDimensionChange(DimensionEvent2 dimensionEvent2);
}
