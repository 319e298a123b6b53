package lifecycle;

/** The player view's part that follows the player's lifecycle from its creation on. */
public interface ViewListener extends PlayerLifecycleListener {
}
