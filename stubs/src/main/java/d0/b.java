// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

import android.view.View;

/** An ad session: a() starts it, b() registers the ad's view, c() finishes it. */
public abstract class b {
    public abstract void a();

    public abstract void b(View adView);

    public abstract void c();
}
