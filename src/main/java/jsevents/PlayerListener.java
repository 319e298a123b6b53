package jsevents;

/**
 * Hears the web player's page events for a player controller. The player code passes it through;
 * no caller calls it yet.
 */
public interface PlayerListener {
}
