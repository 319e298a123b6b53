/*
 * Maps metadata events to listeners: META goes to MetadataInfoListener.onMetadataInfo and
 * METADATA_CUE_PARSED to PluginListener.onPlugin. Any other type is dropped. It supplies
 * notifyListenersDirect to TimedEventDispatcher and gives that class the playlist dispatcher and
 * ad event bus it is built with.
 */
package dispatch;

import android.os.Handler;

import events.Listener;
import events.MetadataInfoEvent;
import events.PlayerEvent;
import events.PluginEvent;


import listeners.MetadataInfoListener;
import listeners.PluginListener;

import java.util.Set;

import eventtypes.MetadataEvent;

public final class MetadataDispatcher extends TimedEventDispatcher {
    @Override
    final void notifyListenersDirect(Enum eventType, Set set, PlayerEvent playerEvent) {
        MetadataEvent type = (MetadataEvent) eventType;
        if (type == MetadataEvent.META) {
            MetadataInfoEvent metadataInfoEvent = (MetadataInfoEvent) playerEvent;
            // The listener cast holds only while META names MetadataInfoListener as its listener
            // class.
            for (Listener listener : (Set<Listener>) set) {
                ((MetadataInfoListener) listener).onMetadataInfo(metadataInfoEvent);
            }
            return;
        }
        if (type != MetadataEvent.METADATA_CUE_PARSED) {
            return;
        }
        PluginEvent pluginEvent = (PluginEvent) playerEvent;
        for (Listener listener : (Set<Listener>) set) {
            ((PluginListener) listener).onPlugin(pluginEvent);
        }
    }

    public MetadataDispatcher(Handler mainHandler, PlaylistDispatcher playlistDispatcher, AdEventBus adEventBus) {
        // Passes an empty MetadataEvent array to the superclass, whereas PlaybackDispatcher passes
        // ERROR and WARNING there.
        super(mainHandler, playlistDispatcher, adEventBus, new MetadataEvent[0]);
    }
}
