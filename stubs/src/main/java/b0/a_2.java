// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package b0;

import android.content.Context;

/** The SDK's activation: a() activates it, b() tells whether it is active. */
public final class a_2 {
    private static boolean active;

    public static void a(Context context) {
        active = true;
    }

    public static boolean b() {
        return active;
    }
}
