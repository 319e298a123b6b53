package d1;

import android.content.Context;

import c1.o_2;

/** Makes request queues. */
public final class p_2 {
    private p_2() {
    }

    /** A new, running request queue. */
    public static o_2 a(Context context) {
        return new o_2();
    }
}
