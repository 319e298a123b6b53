// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

import android.webkit.WebView;

import java.util.List;

/** An ad session's config: partner, measurement script, verification scripts and reference data. */
public final class d_2 {
    public final i_2 partner;
    public final WebView webView;
    public final String script;
    public final List<k_2> verificationScripts;
    public final String contentUrl;
    public final String customReferenceData;
    public final e_2 contentType;

    public d_2(i_2 partner, WebView webView, String script, List<k_2> verificationScripts, String contentUrl,
               String customReferenceData, e_2 contentType) {
        this.partner = partner;
        this.webView = webView;
        this.script = script;
        this.verificationScripts = verificationScripts;
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
        this.contentType = contentType;
    }
}
