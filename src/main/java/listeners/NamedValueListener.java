/*
 * Listener type whose one method, onNamedValue, receives a NamedValueEvent.
 */
package listeners;

import events.Listener;

import events.NamedValueEvent;

public interface NamedValueListener extends Listener {

    void onNamedValue(NamedValueEvent event);
}
