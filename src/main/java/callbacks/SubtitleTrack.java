package callbacks;

import app.player3.PlayerControls;

/** Told each time a new player is created for the host. */
public interface SubtitleTrack {
    void onPlayerCreated(PlayerControls player);
}
