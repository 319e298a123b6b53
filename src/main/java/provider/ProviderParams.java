package provider;

import app.player3.EventLogger;

import java.util.Collections;
import java.util.Map;

/**
 * What the web player's page is served with: extra response headers for the bundled assets the
 * WebView client answers, and the log its native player's events go to.
 */
public final class ProviderParams {
    public final Map<String, String> headers;
    public final EventLogger config;

    public ProviderParams(Map<String, String> headers, EventLogger config) {
        this.headers = headers == null ? Collections.emptyMap() : headers;
        this.config = config;
    }
}
