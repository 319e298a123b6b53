package app.core;

/**
 * The player a web context holds: whether it blocks moving to the previous or next item.
 */
public interface PlayerHandle {
    boolean isNavigationBlocked();
}
