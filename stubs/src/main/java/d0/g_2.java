// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

/** When an ad's impression counts. */
public enum g_2 {
    VIEWABLE,
    DEFINED_BY_JAVASCRIPT
}
