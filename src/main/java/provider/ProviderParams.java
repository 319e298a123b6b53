package provider;

import java.util.Collections;
import java.util.Map;

/**
 * What the web player's page is served with: extra response headers for the bundled assets the
 * WebView client answers.
 */
public final class ProviderParams {
    public final Map<String, String> headers;

    public ProviderParams(Map<String, String> headers) {
        this.headers = headers == null ? Collections.emptyMap() : headers;
    }
}
