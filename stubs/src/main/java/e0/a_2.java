// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package e0;

/** A user's interaction with an ad. */
public enum a_2 {
    CLICK
}
