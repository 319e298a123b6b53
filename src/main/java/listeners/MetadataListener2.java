/*
 * Listener type whose one method, onMetadata, receives a MetadataEvent2.
 */
package listeners;

import events.Listener;

import events.MetadataEvent2;

public interface MetadataListener2 extends Listener {
    void onMetadata(MetadataEvent2 metadataEvent2);
}
