package javascript;

import app.webbridge.WebViewScriptRunner;

/** Sends player API calls (as scripts) to the web player through its script runner. */
public final class JavascriptBridge {
    public final WebViewScriptRunner evaluator;

    public JavascriptBridge(WebViewScriptRunner evaluator) {
        this.evaluator = evaluator;
    }
}
