// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

/** An ad session's context: creative and impression type, and who owns impressions (a) and media events (b). */
public final class c_2 {
    public final f_2 creativeType;
    public final g_2 impressionType;
    public final h_2 a;
    public final h_2 b;

    public c_2(f_2 creativeType, g_2 impressionType, h_2 impressionOwner, h_2 mediaEventsOwner) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.a = impressionOwner;
        this.b = mediaEventsOwner;
    }
}
