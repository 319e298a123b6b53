package app.player3;

/**
 * The playlist player as the center controls hold it.
 */
public interface TopicFlag {
}
