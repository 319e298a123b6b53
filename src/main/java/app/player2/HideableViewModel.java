package app.player2;

import androidx.annotation.NonNull;

import app.controls.HideScheduler;

import dispatch.ControlsDispatcher;

/**
 * A view model whose controls hide after a delay, through the hide scheduler.
 */
public abstract class HideableViewModel extends BaseViewModel {
    private HideScheduler hideScheduler;

    public HideableViewModel(@NonNull ControlsDispatcher controlsDispatcher, @NonNull HideScheduler hideScheduler) {
        super(controlsDispatcher);
        this.hideScheduler = hideScheduler;
    }

    /** Restarts the hide delay. */
    public void scheduleHide() {
        this.hideScheduler.scheduleHide();
    }

    /** Cancels the pending hide. */
    public void cancelHide() {
        this.hideScheduler.cancelHide();
    }

    @Override
    public void detach() {
        super.detach();
        this.hideScheduler = null;
    }
}
