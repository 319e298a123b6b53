// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

/** The integration partner: name and version. */
public final class i_2 {
    public final String name;
    public final String version;

    public i_2(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
