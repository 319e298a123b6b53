/*
 * Listener type whose one method, onPlugin, receives a PluginEvent.
 */
package listeners;

import events.Listener;

import events.PluginEvent;

public interface PluginListener extends Listener {
    void onPlugin(PluginEvent event);
}
