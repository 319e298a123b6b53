// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

/** A timed metadata cue the playback position has reached. */
public class ExternalMetadataEvent {
    private final ExternalMetadata externalMetadata;

    public ExternalMetadataEvent(ExternalMetadata externalMetadata) {
        this.externalMetadata = externalMetadata;
    }

    public ExternalMetadata getExternalMetadata() {
        return externalMetadata;
    }
}
