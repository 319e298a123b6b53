package app.webbridge;

/**
 * The web player side the casting menu is created with; it calls nothing on it yet.
 */
public interface PlayerBridge {
}
