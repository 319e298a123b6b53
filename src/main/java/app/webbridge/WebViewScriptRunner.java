package app.webbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * Runs JavaScript in the player's WebView.
 */
public final class WebViewScriptRunner {
    private final WebView webView;
    private final Handler handler;

    public WebViewScriptRunner(WebView webView, Handler handler) {
        this.webView = webView;
        this.handler = handler;
    }

    /**
     * onMainThread posts the script to the handler unless this already is the handler's thread;
     * ignoreResult evaluates it without a result callback, otherwise the result is dropped once it
     * arrives.
     */
    public void runScript(String script, boolean onMainThread, boolean ignoreResult) {
        Runnable run = () -> webView.evaluateJavascript(script, ignoreResult ? null : value -> { });
        if (onMainThread && Looper.myLooper() != handler.getLooper()) {
            handler.post(run);
        } else {
            run.run();
        }
    }
}
