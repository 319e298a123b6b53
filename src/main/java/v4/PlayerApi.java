package v4;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

/**
 * The player calls the settings menus and the playlist overlay make: the playback rate, and the
 * tracking of the overlay (while shown, and the item picked with the countdown left).
 */
public interface PlayerApi {
    void setPlaybackRate(float rate);

    void trackItem(PlaylistItem item, int index, int countdownSeconds);

    void startTracking();

    void stopTracking();
}
