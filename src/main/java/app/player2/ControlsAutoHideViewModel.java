/*
 * Holds a main-thread Handler and a Runnable that, when run, asks the AutoHideController to
 * schedule a hide, clears its keep-visible flag and sets controlsVisible to true. attach removes
 * any pending run of that Runnable; detach clears the handler and controller after the base
 * detach. configure adds nothing to the base class.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.controls.AutoHideController;

import dispatch.ControlsDispatcher;

import controllers.ControlsController;

public final class ControlsAutoHideViewModel extends BaseViewModel {
    @Override
    public final void attach() {
        super.attach();
        Handler handler = this.handler;
        if (handler != null) {
            // BaseViewModel.detach calls this method before handler is cleared, so pending runs
            // are dropped on detach; the null check covers calls made after it.
            handler.removeCallbacks(this.hideRunnable);
        }
    }

    @Override
    public final void detach() {
        super.detach();
        this.handler = null;
        this.playerController = null;
    }

    @Override
    public final void configure(PlayerConfig playerConfig) {
        super.configure(playerConfig);
    }

    public final ControlsController controlsController;
    private final int hideDelayMs = 1000;
    public Handler handler;
    public Runnable hideRunnable;
    public AutoHideController playerController;
    public MutableLiveData<Boolean> controlsVisible;

    public ControlsAutoHideViewModel(@NonNull ControlsController controlsController, @NonNull AutoHideController autoHideController, @NonNull ControlsDispatcher controlsDispatcher) {
        super(controlsDispatcher);
        // The Runnable reads playerController and controlsVisible when it runs, not when it is
        // built, so fields assigned further down are seen.
        this.hideRunnable = new Runnable() {
            @Override
            public final void run() {
                playerController.scheduleHide();
                playerController.setKeepVisible(false);
                controlsVisible.setValue(Boolean.TRUE);
            }
        };
        this.controlsVisible = new MutableLiveData<>();
        this.controlsController = controlsController;
        this.playerController = autoHideController;
        // Bound to the main looper so the Runnable runs on the UI thread, where LiveData.setValue
        // is allowed.
        this.handler = new Handler(Looper.getMainLooper());
    }
}
