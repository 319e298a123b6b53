// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package f0;

/** The device volume (a, 0 to 1) as last reported to the SDK: full until it is told otherwise. */
public final class e_2 {
    private static final e_2 INSTANCE = new e_2();
    public float a = 1f;

    public static e_2 b() {
        return INSTANCE;
    }
}
