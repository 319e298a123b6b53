/*
 * Root of the view-model lifecycle: configure subscribes to CONTROLS events on the dispatcher,
 * hides the controls, enables the UI and marks the object active. attach unsubscribes and clears
 * active, and detach runs attach and then drops the dispatcher. Visibility events from the
 * dispatcher feed uiEnabled; both LiveData values are what views observe.
 */
package app.player2;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import events.VisibilityEvent;

import listeners.VisibilityEventListener;

import dispatch.ControlsDispatcher;

import eventtypes.ControlsEventType;

public abstract class BaseViewModel implements VisibilityEventListener {
    protected boolean active;
    protected ControlsDispatcher eventBus;
    private MutableLiveData<Boolean> controlsVisibleLive;
    public MutableLiveData<Boolean> uiEnabled;

    public BaseViewModel(@NonNull ControlsDispatcher controlsDispatcher) {
        this.eventBus = controlsDispatcher;
        this.controlsVisibleLive = new MutableLiveData<>();
        this.uiEnabled = new MutableLiveData<>();
    }

    @CallSuper
    public void attach() {
        this.eventBus.removeListener(ControlsEventType.CONTROLS, this);
        this.active = false;
    }

    @CallSuper
    public void detach() {
        // Goes through attach so that listeners, including those of subclass overrides, are
        // removed while eventBus is still set.
        this.attach();
        this.eventBus = null;
    }

    @CallSuper
    public void configure(PlayerConfig playerConfig) {
        // On a repeated configure the old subscriptions are removed first via attach, which
        // dispatches to subclass overrides, so no listener is registered twice.
        if (this.active) {
            this.attach();
        }
        this.setControlsVisible(Boolean.FALSE);
        this.eventBus.addListener(ControlsEventType.CONTROLS, this);
        this.setUiEnabled(Boolean.TRUE);
        this.active = true;
    }

    @NonNull
    public LiveData<Boolean> getControlsVisible() {
        return this.controlsVisibleLive;
    }

    @Override
    public void onVisibility(VisibilityEvent visibilityEvent) {
        this.setUiEnabled(visibilityEvent.getEnabled());
    }

    public void setControlsVisible(Boolean visible) {
        this.controlsVisibleLive.setValue(visible);
    }

    public void setUiEnabled(Boolean enabled) {
        this.uiEnabled.setValue(enabled);
    }
}
