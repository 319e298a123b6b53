/*
 * Serves the player page's bundled assets through a WebViewAssetLoader, putting the provider's
 * headers on each response it serves, and runs the injected script after each page load finishes.
 * Requests the loader does not match return null, so WebView loads them itself as usual.
 */
package webclient;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import provider.ProviderParams;

/**
 * The web player page's client: bundled assets are answered by the asset loader, and once the
 * page has loaded it runs the initialization script of the JS bridges.
 */
public final class PlayerWebViewClient extends WebViewClient {
    private final WebViewAssetLoader assetLoader;
    private final ProviderParams params;
    private final String initializationScript;

    public PlayerWebViewClient(Context context, WebViewAssetLoader assetLoader, ProviderParams params,
                               String initializationScript) {
        this.assetLoader = assetLoader;
        this.params = params;
        this.initializationScript = initializationScript;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = assetLoader.shouldInterceptRequest(request.getUrl());
        // Headers are set only on responses the loader produced; a null params or an empty header
        // map leaves the loader's own headers as they are.
        if (response != null && params != null && !params.headers.isEmpty()) {
            response.setResponseHeaders(params.headers);
        }
        return response;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The script must not be null; an empty one is skipped, and any other runs on every
        // finished load.
        if (!initializationScript.isEmpty()) {
            view.evaluateJavascript(initializationScript, null);
        }
    }
}
