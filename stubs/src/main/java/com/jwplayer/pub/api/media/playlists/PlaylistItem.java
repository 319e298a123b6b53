// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.playlists;

/** One item of a playlist. */
public class PlaylistItem {

    private final String title;
    private final String description;

    public PlaylistItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
