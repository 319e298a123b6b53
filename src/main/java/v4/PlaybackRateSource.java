package v4;

import api.CaptionsApi;

/**
 * The player's captions selection, as the settings menus reach it.
 */
public interface PlaybackRateSource extends CaptionsApi {
}
