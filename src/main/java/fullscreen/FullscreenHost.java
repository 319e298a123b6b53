package fullscreen;

/** The screen a player shows in, told when the player goes in or out of fullscreen. */
public interface FullscreenHost {
    void onFullscreenChanged(boolean fullscreen);
}
