// Stands in for the Airship SDK (com.urbanairship, not served by any registry): only the members this app's code calls.
package com.urbanairship;

import android.app.Application;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

/**
 * The process-wide push client. {@link #I} (take-off) creates the shared instance and hands it to
 * the callback and gives its push manager the application (which opened notifications start from);
 * {@link #shared()} returns it afterwards.
 */
public class UAirship {

    public interface Callback {
        void a(UAirship airship);
    }

    private static UAirship instance;

    private final PushManager pushManager = new PushManager();
    private final AirshipChannel channel = new AirshipChannel();

    public static synchronized void I(Application application, AirshipConfigOptions options, Callback callback) {
        if (instance == null) {
            instance = new UAirship();
        }
        instance.pushManager.attach(application);
        callback.a(instance);
    }

    public static synchronized UAirship shared() {
        if (instance == null) {
            throw new IllegalStateException("UAirship.I (take-off) has not been called");
        }
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
