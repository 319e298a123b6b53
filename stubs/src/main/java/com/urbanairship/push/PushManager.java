// Stands in for the Airship SDK (com.urbanairship, not served by any registry): only the members this app's code calls.
package com.urbanairship.push;

import fi.b;

/** Push state of the channel: whether the user opted in, and who hears about notifications. */
public class PushManager {

    private b listener;
    private boolean optedIn;

    /** Sets the listener for received and opened notifications. */
    public void e0(b listener) {
        this.listener = listener;
    }

    /** Opts the user in to (true) or out of (false) user notifications. */
    public void f0(boolean enabled) {
        this.optedIn = enabled;
    }

    public boolean isOptedIn() {
        return optedIn;
    }

    /**
     * A notification the user opened: the listener is told and its answer (handled or not) returned;
     * false without a listener.
     */
    public boolean notificationOpened(f_2 notificationInfo) {
        return listener != null && listener.d(notificationInfo);
    }
}
