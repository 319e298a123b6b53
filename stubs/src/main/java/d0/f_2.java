// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

/** An ad's creative type. */
public enum f_2 {
    VIDEO,
    DEFINED_BY_JAVASCRIPT
}
