/*
 * Holds the visible and click state for the overlay that catches taps on the player, and sends a
 * display click to the web player script. The constructor gives visibleState the value true and
 * clickState the value false. It hides the controls through the base class and registers for
 * playlist-item and ad-break events. clickState becomes true in onSetup and false again in
 * onSource or onPlaylistItem, so observers see it enabled only from setup until the next source or
 * item change.
 */
package app.player2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import bridge.JsBridge;

import events.PlaylistItemEvent;
import events.SetupEvent;
import events.SourceEvent;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.FullscreenEventListener;

import eventtypes.AdEventType;
import eventtypes.PlaylistEvent;

import dispatch.AdEventBus;
import dispatch.ControlsDispatcher;
import dispatch.PlaylistDispatcher;

import org.json.JSONObject;

/**
 * PlayerViewModel3 calls isEnabled before it lets any controls show, so the base class's active
 * flag gates the controls of that view model as well.
 */
public final class ClickOverlayViewModel extends BaseViewModel implements AdEventListener, AdBreakStartListener, FullscreenEventListener {
    private final JsBridge clickBridge;
    private AdEventBus adEvents;
    private final PlaylistDispatcher eventBus2;
    private MutableLiveData<Boolean> visibleState = new MutableLiveData<>();
    private MutableLiveData<Boolean> clickState = new MutableLiveData<>();

    /**
     * All LiveData values are set before the listeners are added, so an event that arrives right
     * after construction finds them non-null; setControlsVisible here is the base version and
     * hides unconditionally.
     */
    public ClickOverlayViewModel(ControlsDispatcher controlsCallbacks, JsBridge jsBridge, PlaylistDispatcher eventBus2, AdEventBus adEvents) {
        super(controlsCallbacks);
        this.clickBridge = jsBridge;
        this.eventBus2 = eventBus2;
        this.adEvents = adEvents;
        this.visibleState.setValue(true);
        setControlsVisible(false);
        this.clickState.setValue(false);
        this.eventBus2.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    public void sendDisplayClick() {
        JsBridge jsBridge = this.clickBridge;
        new JSONObject();
        String param = "{}";
        // The two format steps produce the script playerInstance.trigger('displayClick', {}); with
        // the literal "{}" as its argument.
        String js = String.format("trigger('%s', %s);", "displayClick", param);
        String callApi = String.format("playerInstance.%s", js);
        jsBridge.executor.runScript(callApi, true, true);
    }

    public boolean isEnabled() {
        return this.active;
    }

    public LiveData<Boolean> getVisibleState() {
        return this.visibleState;
    }

    public LiveData<Boolean> getClickState() {
        return this.clickState;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        this.clickState.setValue(false);
    }

    @Override
    public void onSetup(SetupEvent event) {
        this.clickState.setValue(true);
    }

    @Override
    public void onSource(SourceEvent event) {
        this.clickState.setValue(false);
    }

    @Override
    public void detach() {
        super.detach();
        // Removes the same three registrations the constructor added, after the base detach has
        // run.
        this.eventBus2.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.adEvents = null;
    }

    public void setVisibleState(boolean state) {
        this.visibleState.setValue(state);
    }
}
