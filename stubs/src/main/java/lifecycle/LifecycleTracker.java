// Stand-in for the audience-measurement SDK's app lifecycle tracker (lifecycle.LifecycleTracker),
// which no registry serves. It sends nothing: start registers activity callbacks on the application
// and records the screens resumed, for whoever reads them through resumed().
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LifecycleTracker {
    private static final List<String> resumed = Collections.synchronizedList(new ArrayList<>());

    private LifecycleTracker() {
    }

    public static void start(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                resumed.add(activity.getClass().getName());
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static List<String> resumed() {
        return new ArrayList<>(resumed);
    }
}
