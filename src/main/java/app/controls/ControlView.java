/*
 * View for one control region, which the presenter shows or updates from the registry.
 */
package app.controls;

public interface ControlView {
    void show();

    void applyState(ControlsRegistry context);

    boolean isVisible();
}
