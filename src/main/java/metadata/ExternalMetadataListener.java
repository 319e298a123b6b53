package metadata;

import events.Listener;
import observers.MetadataEventListener;

/** The public name of a listener for the timed cues set from outside the stream. */
public interface ExternalMetadataListener extends MetadataEventListener, Listener {
}
