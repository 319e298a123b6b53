package bridge;

import app.webbridge.WebViewScriptRunner;

/** Sends player API calls to the web player through its script runner. */
public final class JsBridge {
    public final WebViewScriptRunner executor;

    public JsBridge(WebViewScriptRunner executor) {
        this.executor = executor;
    }
}
