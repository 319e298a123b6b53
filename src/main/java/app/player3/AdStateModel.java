package app.player3;

import playlist.PlaylistController;
import ui.PlayerUiController;

/**
 * The playlist player the controls manager hands its view models: plays the item at an index.
 */
public interface AdStateModel extends NextUpAdapter, PlaylistController, TopicFlag, PlayerUiController {
}
