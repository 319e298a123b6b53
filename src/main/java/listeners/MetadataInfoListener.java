/*
 * Listener type whose one method, onMetadataInfo, receives a MetadataInfoEvent.
 */
package listeners;

import events.Listener;

import events.MetadataInfoEvent;

public interface MetadataInfoListener extends Listener {
    void onMetadataInfo(MetadataInfoEvent event);
}
