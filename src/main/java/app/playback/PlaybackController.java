package app.playback;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

/**
 * Pauses, resumes and seeks the player, positions in seconds; plays an item picked from the
 * next-up list, with the seconds that were left of the current one.
 */
public interface PlaybackController {
    void pause();

    void resume();

    void seekTo(double position);

    void playItem(PlaylistItem item, int index, int remainingSeconds);
}
