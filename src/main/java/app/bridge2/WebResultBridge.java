/*
 * Receives cue JSON from page JavaScript as WebResultHandler and, on the given Handler's thread,
 * parses it and passes the resulting ResourceInfo list to every registered CuesListener.
 */
package app.bridge2;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Set;

import parsing.CuesParser;

public final class WebResultBridge{

	private Handler handler;
	public Set<CuesListener> listeners;

	public WebResultBridge(Handler handler, WebView webView) {
		this.handler = handler;
		listeners = new HashSet<>();
		this.handler.post(() -> this.registerWithWebView(webView));
	}

	private void dispatchCues(String json) {
		CuesParser parser = new CuesParser();
		// Each listener gets its own parsed list
		for (CuesListener listener : listeners)
			listener.onCuesReceived(parser.parse(json));
	}

	private void registerWithWebView(WebView webView) {
		webView.addJavascriptInterface(this, "WebResultHandler");
	}

	@JavascriptInterface
	public final void getCues(String json) {
		// Posting moves listener calls off the JavaScript bridge thread onto the handler's thread;
		// with no listeners registered, nothing is parsed.
		this.handler.post(() -> this.dispatchCues(json));
	}
}
