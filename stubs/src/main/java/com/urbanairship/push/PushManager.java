// Stands in for the Airship SDK (com.urbanairship, not served by any registry): only the members this app's code calls.
package com.urbanairship.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fi.b;

/** Push state of the channel: whether the user opted in, and who hears about notifications. */
public class PushManager {

    /** The extra of a notification's message that holds its deep link (Airship's deep link action). */
    public static final String DEEP_LINK = "^d";

    private b listener;
    private boolean optedIn;
    private Context context;

    public void attach(Context context) {
        this.context = context;
    }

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
     * false without a listener. As the SDK does, its deep link is then opened (a VIEW intent within the
     * app), or, without one, the app's launcher activity when the listener did not handle the open.
     */
    public boolean notificationOpened(f_2 notificationInfo) {
        boolean handled = listener != null && listener.d(notificationInfo);
        String deepLink = notificationInfo.b().e().get(DEEP_LINK);
        Intent open = null;
        if (context != null && deepLink != null) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(context.getPackageName());
        } else if (context != null && !handled) {
            open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (open != null) {
            context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return handled;
    }
}
