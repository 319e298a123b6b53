/*
 * Selects a playlist entry in a web-hosted player by sending a JavaScript call through the
 * WebViewScriptRunner.
 */
package player.playlist;

import app.webbridge.WebViewScriptRunner;

import app.player3.PlaylistItemSelector;

public final class PlayerPlaylistController implements PlaylistItemSelector {
    private final WebViewScriptRunner host;

    @Override
    public final void selectItem(int i) {
        // For i = 2 the script sent is playerInstance.playlistItem(2);
        this.host.runScript(String.format("playerInstance.%s", String.format("playlistItem(%s);", Integer.valueOf(i))), true, true);
    }

    public PlayerPlaylistController(WebViewScriptRunner webViewScriptRunner) {
        this.host = webViewScriptRunner;
    }
}
