/*
 * Listener type whose one method, onConfig, receives a ConfigEvent.
 */
package listeners;

import events.ConfigEvent;

import events.Listener;

public interface PauseEventListener extends Listener {
    void onConfig(ConfigEvent configEvent);
}
