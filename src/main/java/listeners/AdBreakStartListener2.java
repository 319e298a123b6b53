/*
 * Listener type whose one method, onToggle, receives a ToggleEvent2.
 */
package listeners;

import events.Listener;

import events.ToggleEvent2;

public interface AdBreakStartListener2 extends Listener {
    void onToggle(ToggleEvent2 event);
}
