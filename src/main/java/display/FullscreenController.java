package display;

/**
 * Puts the player in or out of fullscreen.
 */
public interface FullscreenController {
    void setFullscreen(boolean fullscreen);
}
