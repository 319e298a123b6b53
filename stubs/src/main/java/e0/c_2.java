// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package e0;

/** The player's size as an ad session reports it. */
public enum c_2 {
    NORMAL,
    FULLSCREEN
}
