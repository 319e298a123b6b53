// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

/** Who sends an ad session's events. */
public enum h_2 {
    NATIVE,
    NONE
}
