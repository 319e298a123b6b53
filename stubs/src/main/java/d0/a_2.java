// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

/** A session's ad events (impression, loaded), sent for the session a. */
public final class a_2 {
    public final l_2 a;

    public a_2(l_2 session) {
        this.a = session;
    }
}
