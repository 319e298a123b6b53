package controllers;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.player3.PlayerController;

/**
 * Binds one player controller to the WebView's page as the JavaScript object "PlayerController"
 * plus the controller's slot index. The registration is posted to the handler; the page's calls
 * arrive on a WebView thread and are handed to the controller on the handler's thread.
 */
public final class ControllerBinding {
    private final Handler handler;
    private final PlayerController controller;

    public ControllerBinding(Handler handler, PlayerController controller, int index, WebView webView) {
        this.handler = handler;
        this.controller = controller;
        handler.post(() -> webView.addJavascriptInterface(this, "PlayerController" + index));
    }

    @JavascriptInterface
    public void start() {
        handler.post(controller::start);
    }

    @JavascriptInterface
    public void pause() {
        handler.post(controller::pause);
    }

    @JavascriptInterface
    public void reset() {
        handler.post(controller::reset);
    }

    @JavascriptInterface
    public void releasePlayer(boolean muted) {
        handler.post(() -> controller.releasePlayer(muted));
    }
}
