/*
 * Sends one visibility flag to each listener in a list, in list order.
 */
package app.controls;

import java.util.List;

public final class BooleanBroadcaster {
    public static void notifyAll(List<VisibilityListener> controls, boolean on) {
        for (VisibilityListener control : controls) {
            control.onVisibilityChanged(on);
        }

    }
}
