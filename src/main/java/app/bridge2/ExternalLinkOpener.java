/*
 * Opens an intent URI given as a string by parsing it into an Intent, limiting it to browsable
 * targets and starting it from the stored Context.
 */
package app.bridge2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import handlers.UriOpener;

import java.net.URISyntaxException;

public final class ExternalLinkOpener implements UriOpener{ 
	private Context context;

	public ExternalLinkOpener(Context context) {
		this.context = context;
	}

	@Override
	public final void openIntentUri(String intentUri) {
		try {
			Intent intent = Intent.parseUri(intentUri, 0);
			// Only browsable targets; any explicit component or selector is dropped
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.e("JWPlayerSDK", "No activity found for URI: " + ex.getMessage());
		} catch (URISyntaxException ex) {
			String errorMessage = "Invalid URI: " + ex.getMessage();
			Log.e("JWPlayerSDK", errorMessage);
			ex.printStackTrace();
		}
	}
}
