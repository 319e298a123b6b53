/*
 * Turns protocol-relative URLs into absolute ones using the scheme of the last absolute http or
 * https URL seen, starting with https.
 */
package tracking;

import androidx.annotation.NonNull;

public final class UrlResolver {

    @NonNull
    private String scheme = "https:";

    public final String resolve(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("//")) {
            return this.scheme + url;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            this.scheme = url.substring(0, url.indexOf("://") + 1);
        }
        return url;
    }
}
