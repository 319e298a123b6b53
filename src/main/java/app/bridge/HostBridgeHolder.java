/*
 * Keeps the WebViewScriptRunner passed to its constructor in a final host field.
 */
package app.bridge;

import app.webbridge.WebViewScriptRunner;

public final class HostBridgeHolder {
    private final WebViewScriptRunner host;

    public HostBridgeHolder(WebViewScriptRunner webViewScriptRunner) {
        this.host = webViewScriptRunner;
    }
}
