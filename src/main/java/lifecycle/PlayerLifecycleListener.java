package lifecycle;

/** Follows the player's own lifecycle: built, resumed with its screen, paused with it. */
public interface PlayerLifecycleListener {
    void onCreated();

    void onResumed();

    void onPaused();
}
