package autoplay;

/**
 * Whether the player may move on to the next item by itself.
 */
public interface AutoPlayer {
    boolean isBlocked();

    void setBlocked(boolean blocked);
}
