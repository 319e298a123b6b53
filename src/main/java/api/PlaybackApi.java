package api;

import app.playback.PlaybackController;

/**
 * The player's playback calls, as the control bar holds them.
 */
public interface PlaybackApi extends PlaybackController {
}
