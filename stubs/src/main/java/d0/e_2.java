// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

/** How an ad session's content is rendered. */
public enum e_2 {
    NATIVE
}
