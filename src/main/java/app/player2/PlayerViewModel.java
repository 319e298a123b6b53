/*
 * Adds a PlayerStateTracker to the hideable view model so views can observe the player's state
 * through getLiveState; detach drops the tracker after the base detach.
 */
package app.player2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import playerapi.PlayerState;

import app.controls.HideScheduler;

import app.playerstate.PlayerStateTracker;

import dispatch.ControlsDispatcher;

public abstract class PlayerViewModel extends HideableViewModel {
    public PlayerViewModel(@NonNull ControlsDispatcher controlsDispatcher, @NonNull HideScheduler autoHideController, @NonNull PlayerStateTracker playerStateTracker) {
        super(controlsDispatcher, autoHideController);
        this.playerState = playerStateTracker;
    }

    @Override
    public void detach() {
        super.detach();
        this.playerState = null;
    }

    public LiveData<PlayerState> getLiveState() {
        // Hands out the tracker's own LiveData, so observers see its updates directly; the tracker
        // is cleared by detach.
        return this.playerState.state;
    }

    private PlayerStateTracker playerState;
}
