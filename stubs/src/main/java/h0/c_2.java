// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package h0;

import d0.h_2;
import d0.l_2;

/** Checks before a session's events: a() it is not finished, b() its media events are sent natively. */
public final class c_2 {
    public static void a(l_2 session) {
        if (session.g) throw new IllegalStateException("AdSession is finished");
    }

    public static void b(l_2 session) {
        if (session.b_4.a != h_2.NATIVE) throw new IllegalStateException("Impression event is not owned by native");
    }
}
