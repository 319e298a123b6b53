/*
 * Adds destroy, hide, reset and show callbacks to LifecycleWrapper.Listener.
 */
package app.hooks;

public interface LifecycleListener extends com.jwplayer.lifecycle.LifecycleWrapper.Listener {
    void onDestroy();

    void onHide();

    void onReset();

    void onShow();
}
