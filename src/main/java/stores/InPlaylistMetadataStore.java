package stores;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import metadata.TimedMetadataListener;

/** The listeners for timed metadata inside the playlist. */
public final class InPlaylistMetadataStore {
    public final Set<TimedMetadataListener> listeners = new CopyOnWriteArraySet<>();
}
