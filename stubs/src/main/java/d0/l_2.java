// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package d0;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The native ad session: its context (b_4) and config, whether it is started (f) and finished (g),
 * whether its impression (i) and loaded (j) events were sent, and its state (e): the ad view it
 * measures, its ad events and its media events.
 */
public final class l_2 extends b {
    public static final class State {
        public WeakReference<View> a = new WeakReference<>(null);
        public a_2 b_4;
        public e0.b c;
    }

    public final c_2 b_4;
    public final d_2 config;
    public final State e = new State();
    public boolean f;
    public boolean g;
    public boolean i;
    public boolean j;

    public l_2(c_2 context, d_2 config) {
        this.b_4 = context;
        this.config = config;
    }

    @Override
    public void a() {
        if (!g) f = true;
    }

    @Override
    public void b(View adView) {
        if (!g) e.a = new WeakReference<>(adView);
    }

    @Override
    public void c() {
        if (!g) {
            g = true;
            f0.d_2.a().c(e.a.get(), "finishSession");
            e.a.clear();
        }
    }
}
