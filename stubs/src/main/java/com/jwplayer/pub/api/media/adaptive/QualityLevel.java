// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.adaptive;

/**
 * One quality level of a stream: n() its position in the level list (-1 for the automatic level
 * read from the web player), k() its bitrate, m() the player's track index (-1 for the automatic
 * level), its size and l() its label. Ordered by bitrate, the automatic level above all others.
 */
public class QualityLevel implements Comparable<QualityLevel> {
    private final int trackIndex;
    private final int bitrate;
    private final int playerTrackIndex;
    private final int width;
    private final int height;
    private final String label;

    public QualityLevel(int trackIndex, int bitrate) {
        this(trackIndex, bitrate, -1, 0, 0, null);
    }

    private QualityLevel(int trackIndex, int bitrate, int playerTrackIndex, int width, int height, String label) {
        this.trackIndex = trackIndex;
        this.bitrate = bitrate;
        this.playerTrackIndex = playerTrackIndex;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    /** The position in the level list, -1 for the automatic level. */
    public int n() {
        return trackIndex;
    }

    /** The bitrate. */
    public int k() {
        return bitrate;
    }

    /** The player's track index, -1 for the automatic level. */
    public int m() {
        return playerTrackIndex;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The label. */
    public String l() {
        return label;
    }

    @Override
    public int compareTo(QualityLevel other) {
        if ((playerTrackIndex < 0) != (other.playerTrackIndex < 0)) {
            return playerTrackIndex < 0 ? 1 : -1;
        }
        return Integer.compare(bitrate, other.bitrate);
    }

    /** Builds a level, or a copy of one with some values changed. */
    public static class b {
        private int trackIndex = -1;
        private int bitrate;
        private int playerTrackIndex = -1;
        private int width;
        private int height;
        private String label;

        public b() {
        }

        public b(QualityLevel level) {
            this.trackIndex = level.trackIndex;
            this.bitrate = level.bitrate;
            this.playerTrackIndex = level.playerTrackIndex;
            this.width = level.width;
            this.height = level.height;
            this.label = level.label;
        }

        /** Sets the position in the level list. */
        public b l(int trackIndex) {
            this.trackIndex = trackIndex;
            return this;
        }

        /** Sets the bitrate. */
        public b c(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        /** Sets the player's track index. */
        public b k(int playerTrackIndex) {
            this.playerTrackIndex = playerTrackIndex;
            return this;
        }

        /** Sets the width. */
        public b m(int width) {
            this.width = width;
            return this;
        }

        /** Sets the height. */
        public b i(int height) {
            this.height = height;
            return this;
        }

        /** Sets the label. */
        public b j(String label) {
            this.label = label;
            return this;
        }

        /** Builds the level. */
        public QualityLevel d() {
            return new QualityLevel(trackIndex, bitrate, playerTrackIndex, width, height, label);
        }
    }
}
