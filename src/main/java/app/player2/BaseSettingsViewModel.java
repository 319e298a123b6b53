/*
 * Base for settings view models that take part in auto-hide: configure adds this object to the
 * AutoHideController's targets and attach removes it. The controller's hide and onHide calls
 * become setControlsVisible with false and true, and the suppressed flag set by
 * onVisibilityChanged vetoes any request to show.
 */
package app.player2;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.controls.AutoHideController;
import app.controls.HideScheduler;
import app.controls.VisibilityListener;

import app.playerstate.PlayerStateTracker;

import dispatch.ControlsDispatcher;

public abstract class BaseSettingsViewModel extends PlayerViewModel implements AutoHideController.AutoHideTarget, VisibilityListener {
    public BaseSettingsViewModel(@NonNull ControlsDispatcher controlsDispatcher, @NonNull HideScheduler autoHideController, @NonNull PlayerStateTracker playerStateTracker, @NonNull AutoHideController autoHideController2) {
        super(controlsDispatcher, autoHideController, playerStateTracker);
        this.suppressed = false;
        this.controller2 = autoHideController2;
    }

    @Override
    public void attach() {
        super.attach();
        // Runs on every re-configure through BaseViewModel.configure, so the target is not added
        // twice.
        this.controller2.targets.remove(this);
    }

    @Override
    public void detach() {
        super.detach();
        this.controller2 = null;
    }

    @Override
    public final void hide() {
        this.setControlsVisible(Boolean.FALSE);
    }

    @Override
    public void configure(PlayerConfig playerConfig) {
        super.configure(playerConfig);
        this.controller2.targets.add(this);
    }

    @Override
    @CallSuper
    public void onVisibilityChanged(boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override
    public void setControlsVisible(Boolean visible) {
        // While suppressed is true, setControlsVisible(TRUE) still passes false; hiding always
        // goes through.
        super.setControlsVisible(visible && !this.suppressed);
    }

    @Override
    public final void onHide() {
        this.setControlsVisible(Boolean.TRUE);
    }

    /**
     * Written only by onVisibilityChanged and read only by setControlsVisible; starts false so
     * controls can show before any visibility callback.
     */
    protected boolean suppressed = false;
    protected AutoHideController controller2;
}
