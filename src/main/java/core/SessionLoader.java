package core;

/** One of the player's setup parts the event router holds; it calls nothing on it. */
public interface SessionLoader {
}
