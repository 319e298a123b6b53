/*
 * Offers static register, unregister, attach, detach and onDestroy calls, each taking a
 * LifecycleListener and each returning without doing any work.
 */
package app.hooks;

public final class LifecycleHooks {
    public static void register(LifecycleListener lifecycleListener) {
    }

    public static void unregister(LifecycleListener lifecycleListener) {
    }

    public static void attach(LifecycleListener lifecycleListener) {
    }

    public static void detach(LifecycleListener lifecycleListener) {
    }

    public static void onDestroy(LifecycleListener lifecycleListener) {
    }
}
