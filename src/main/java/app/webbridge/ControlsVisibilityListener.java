/*
 * Callback interface with a single boolean visibility method.
 */
package app.webbridge;

public interface ControlsVisibilityListener {
    void onVisibilityChanged(boolean visible);
}
