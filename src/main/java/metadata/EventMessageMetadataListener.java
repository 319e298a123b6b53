package metadata;

import listeners.MetadataListener;

/** The public name of a listener for the stream's event messages (emsg). */
public interface EventMessageMetadataListener extends MetadataListener {
}
