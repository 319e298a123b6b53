package v4;

import api.PlaybackApi;
import controllers.ControlsController;

/**
 * The player (local or cast) the controls drive: playback, seeking, rate and overlay tracking.
 */
public interface CastSessionSource extends PlaybackApi, PlayerApi, ControlsController {
}
