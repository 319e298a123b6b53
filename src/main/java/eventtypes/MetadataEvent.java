/*
 * Lists the metadata event types with the listener interface each is delivered through; getName
 * joins the underscore-separated words in camel case, so METADATA_CUE_PARSED gives
 * "metadataCueParsed" and META gives "meta".
 */
package eventtypes;

import events.Listener;

import listeners.MetadataInfoListener;
import listeners.PluginListener;

/**
 * MetadataEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum MetadataEvent implements EventType {
    META(MetadataInfoListener.class),
    METADATA_CUE_PARSED(PluginListener.class);

    private final Class<? extends Listener> listenerClass;

    MetadataEvent(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public String getName() {
        return EventType.jsName(this);
    }

    @Override
    public Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
