/*
 * Receives a visibility flag, as sent to each listener by BooleanBroadcaster.notifyAll.
 */
package app.controls;

public interface VisibilityListener {
    void onVisibilityChanged(boolean on);

}
