package stores;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import metadata.EventMessageMetadataListener;

/** The listeners for the stream's event messages. */
public final class EventMessageMetadataStore {
    public final Set<EventMessageMetadataListener> listeners = new CopyOnWriteArraySet<>();
}
