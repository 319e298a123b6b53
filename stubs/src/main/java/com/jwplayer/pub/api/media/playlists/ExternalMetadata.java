// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.playlists;

/** A timed metadata cue of a playlist item: c() its id, d() its start and b() its end, in seconds. */
public class ExternalMetadata {
    private final int id;
    private final double startTime;
    private final double endTime;

    public ExternalMetadata(int id, double startTime, double endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public int c() {
        return id;
    }

    public double d() {
        return startTime;
    }

    public double b() {
        return endTime;
    }
}
