/*
 * Listener type whose one method, onConfig, receives a ConfigEvent2.
 */
package listeners;

import events.ConfigEvent2;

import events.Listener;

public interface TimeEventListener extends Listener {
    void onConfig(ConfigEvent2 configEvent2);
}
