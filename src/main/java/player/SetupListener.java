/*
 * Listener called with the SetupEvent carrying the player's setup config.
 */
package player;

import events.Listener;

public interface SetupListener extends Listener {
    void onSetup(SetupEvent setupEvent);
}
