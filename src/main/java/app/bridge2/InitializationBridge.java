/*
 * Receives session key data from page JavaScript as InitializationHandler, builds a SessionToken,
 * persists the type and timestamp through SessionWriter and stores the token on the shared
 * WebSession. A pending request held in the session state is sent right after the token is stored,
 * then cleared. Registration is posted to the given Handler, so JavaScript calls arrive only after
 * that task runs.
 */
package app.bridge2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.cues.CueResourceIds;

import app.session.SessionToken;

import app.webbridge.PendingRequest;
import app.webbridge.WebSession;
import app.webbridge.WebSessionState;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import subscription.SessionWriter;
import subscription.SubscriptionType;

public final class InitializationBridge{

	private final Context context;
	private final WebSession settings;

	public InitializationBridge(Context context, WebView webView, Handler handler, WebSession settings) {
		this.context = context;
		this.settings = settings;
		handler.post(() -> registerWithWebView(webView));
	}

	@JavascriptInterface
	public final void storeWebplayerVersion(String version) {
	}

	@JavascriptInterface
	public final void storeKeyInformation(String type, String owner, long timeStamp) {

		// Locale.US keeps the upper-casing independent of the device locale; for example "ads"
		// becomes "ADS" and then "LEGACY_ADS".
		String normalizedType = type.toUpperCase(Locale.US);
		// "ADS" is reported under its legacy type
		if (normalizedType.equals("ADS")) {
			normalizedType = "LEGACY_ADS";
		}
		normalizedType = normalizedType.toUpperCase(Locale.US);
		// valueOf throws IllegalArgumentException for a name with no matching constant, before
		// anything is persisted or stored.
		SubscriptionType subscriptionType = SubscriptionType.valueOf(normalizedType); 
		SessionToken session = new SessionToken(subscriptionType, owner, timeStamp);
		SessionWriter.write(this.context, subscriptionType, timeStamp);

		WebSessionState state = this.settings.state;

		this.settings.sessionToken = session;
		PendingRequest pendingRequest = state.pendingRequest;
		if (pendingRequest != null) {
			state.requestor.send(pendingRequest.key, pendingRequest.value, 
					false, pendingRequest.listener);
			// Clearing it keeps a later call from sending the same request again.
			state.pendingRequest = null;
		}

		String[] knownVideoTypes = new String[] { "FREE", "PLATINUM", "PREMIUM" };
		List<String> knownTypes = Arrays.asList(knownVideoTypes);
		// Owners named FREE, PLATINUM or PREMIUM trigger an error-level log of the
		// eos_console_message string under the tag "Important".
		if (knownTypes.contains(session.owner.name())) {
			Resources resources = context.getResources();
			String consoleMessage = resources.getString(CueResourceIds.eos_console_message);
			Log.e("Important", consoleMessage);
		}
		Resources resources = context.getResources();
		String amazonNotice = resources.getString(CueResourceIds.amazon_sdk_notice);
	}

	private void registerWithWebView(WebView webView) {
		webView.addJavascriptInterface(this, "InitializationHandler");
	}
}
