// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

import java.net.URL;

/** A verification script: vendor, script URL and parameters (vendor and parameters may be null). */
public final class k_2 {
    public final String vendorKey;
    public final URL resourceUrl;
    public final String parameters;

    public k_2(String vendorKey, URL resourceUrl, String parameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.parameters = parameters;
    }
}
