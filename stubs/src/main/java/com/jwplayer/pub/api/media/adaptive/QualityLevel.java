// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.adaptive;

/** One quality level of a stream: its track index (-1 for the automatic level) and its bitrate. */
public class QualityLevel {

    private final int trackIndex;
    private final int bitrate;

    public QualityLevel(int trackIndex, int bitrate) {
        this.trackIndex = trackIndex;
        this.bitrate = bitrate;
    }

    /** The track index, -1 for the automatic level. */
    public int n() {
        return trackIndex;
    }

    /** The bitrate. */
    public int k() {
        return bitrate;
    }

    /** Builds a copy of a level with another track index. */
    public static class b {
        private final int bitrate;
        private int trackIndex;

        public b(QualityLevel level) {
            this.bitrate = level.bitrate;
            this.trackIndex = level.trackIndex;
        }

        /** Sets the track index. */
        public b l(int trackIndex) {
            this.trackIndex = trackIndex;
            return this;
        }

        /** Builds the level. */
        public QualityLevel d() {
            return new QualityLevel(trackIndex, bitrate);
        }
    }
}
