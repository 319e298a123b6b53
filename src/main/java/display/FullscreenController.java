package display;

import fullscreen.FullscreenHost;

/**
 * Puts the player in or out of fullscreen by telling the screen it shows in, once one is set.
 */
public class FullscreenController {
    public FullscreenHost host;

    public void setFullscreen(boolean fullscreen) {
        if (host != null) {
            host.onFullscreenChanged(fullscreen);
        }
    }
}
