/*
 * Listener type whose one method, onMetadata, receives a MetadataEvent.
 */
package listeners;

import events.Listener;

import events.MetadataEvent;

public interface MetadataListener extends Listener {
    void onMetadata(MetadataEvent event);
}
