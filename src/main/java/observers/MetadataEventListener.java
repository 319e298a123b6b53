package observers;

import events.MetadataEvent2;

/** Told each time playback reaches a timed metadata cue. */
public interface MetadataEventListener {
    void onMetadataEvent(MetadataEvent2 event);
}
