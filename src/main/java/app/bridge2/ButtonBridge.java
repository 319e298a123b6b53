/*
 * Exposes onButtonClick to page JavaScript as CustomButtonHandler and passes each clicked id,
 * wrapped in a Label, to the ButtonHandler stored under that id; ids with no stored handler are
 * ignored.
 */
package app.bridge2;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import events.Label;

import handlers.ButtonHandler;

import java.util.HashMap;
import java.util.Map;

public final class ButtonBridge{

	private Map<String, ButtonHandler> handlers;

	public ButtonBridge(WebView webView, Handler handler) {
		this.handlers = new HashMap<>();
		// Posted rather than run inline, so registration happens on the handler's thread after
		// construction.
		handler.post(() -> registerWithWebView(webView));
	}

	@JavascriptInterface
	public final void onButtonClick(String id) {
		ButtonHandler handler = handlers.get(id);
		if (handler != null)	
			handler.handle(new Label(id));
	}

	private void registerWithWebView(WebView webView) {
		webView.addJavascriptInterface(this, "CustomButtonHandler");
	}
}
