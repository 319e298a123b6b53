// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.playlists;

/** One of a playlist item's alternative sources: c() its media file. */
public class MediaSource {
    private final String file;

    public MediaSource(String file) {
        this.file = file;
    }

    public String c() {
        return file;
    }
}
