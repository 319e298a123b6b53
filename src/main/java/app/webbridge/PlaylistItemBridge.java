/*
 * Lets page script hand a playlist item string back to native code. The constructor registers this
 * object as a JavaScript interface on the handler's thread. Each page call parses the string and
 * posts the result to the handler, which delivers it to the registered callback. When no callback
 * is set, the page's promise is resolved at once instead.
 */
package app.webbridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import listeners.PlaylistItemCallback;

import org.json.JSONException;

import parsers.PlaylistItemParser;

public final class PlaylistItemBridge {

    private static final String jsInterfaceName = "SDKPlaylistItemCallbackController";

    @NonNull
    private final Handler handler;

    final PlaylistItemParser playlistItemParser;
    public final ScriptBridge scriptBridge;

    public PlaylistItemCallback callback;

    public PlaylistItemBridge(Handler handler, WebView webView, ScriptBridge scriptBridge, PlaylistItemParser playlistItemParser) {
        this.handler = handler;
        this.scriptBridge = scriptBridge;
        this.playlistItemParser = playlistItemParser;
        // Registration is posted to the handler, so addJavascriptInterface runs on that handler's
        // thread rather than the caller's.
        handler.post(() -> {
            this.registerJsInterface(webView);
        });
    }

    private void dispatchPlaylistItem(PlaylistItem playlistItem, int count) {
        this.callback.notifyItem(this.listener, playlistItem, count);
    }

    private PlaylistItemCallback.Listener listener = new PlaylistItemCallback.Listener() {
    };

    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(String playlistItemString, int count) {
        PlaylistItem playlistItem = null;
        PlaylistItemCallback currentCallback = this.callback;
        if (currentCallback != null) {
            // A JSONException leaves playlistItem null, and that null is still delivered to the
            // callback.
            try {
                playlistItem = this.playlistItemParser.parse(playlistItemString);
            } catch (JSONException ignored) {
            }

            final PlaylistItem parsedItem = playlistItem;
            this.handler.post(() -> {
                this.dispatchPlaylistItem(parsedItem, count);
            });
        } else {
            // With no callback, the page runs resolvePromise() immediately.
            this.scriptBridge.resolvePromise2(null);
        }

    }

    private void registerJsInterface(WebView webView) {
        webView.addJavascriptInterface(this, jsInterfaceName);
    }
}
