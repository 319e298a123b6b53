/*
 * Exposes an error message and code as LiveData and shows the controls when an error arrives.
 * configure registers this object for setup errors, playback errors and playlist items, and resets
 * the values to an empty message and code -1. attach runs the base attach and removes those three
 * registrations, and detach drops the dispatchers. A new playlist item hides the controls and
 * restores the same empty message and -1 code.
 */
package app.player2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import events.FailureEvent;
import events.ItemIndexEvent;
import events.PlaylistItemEvent;

import listeners.CueEventListener;
import listeners.FullscreenEventListener;
import listeners.TitleEventListener;

import dispatch.ControlsDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.PlaylistDispatcher;

import eventtypes.PlayerEventType;
import eventtypes.PlaybackEvent;
import eventtypes.PlaylistEvent;

public final class PlayerErrorViewModel extends BaseViewModel implements CueEventListener, FullscreenEventListener, TitleEventListener {
    private PlaybackDispatcher eventBus3;
    private PlaylistDispatcher playlistEvents;
    private PlayerSetupDispatcher setupEvents;
    private MutableLiveData<String> errorMessage;
    private MutableLiveData<Integer> errorCode;

    public PlayerErrorViewModel(@NonNull PlayerSetupDispatcher setupEvents, @NonNull ControlsDispatcher controls, @NonNull PlaybackDispatcher eventBus3, @NonNull PlaylistDispatcher playlistEvents) {
        super(controls);
        this.eventBus3 = eventBus3;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;

        this.errorMessage = new MutableLiveData<>();
        this.errorCode = new MutableLiveData<>();
    }

    @Override
    public final void attach() {
        super.attach();

        this.setupEvents.removeListener(PlayerEventType.SETUP_ERROR, this);
        this.eventBus3.removeListener(PlaybackEvent.ERROR, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void detach() {
        super.detach();

        this.eventBus3 = null;
        this.playlistEvents = null;
        this.setupEvents = null;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // An empty message with code -1 is the no-error value. It is set here and in configure.
        setControlsVisible(false);
        this.errorMessage.setValue("");
        this.errorCode.setValue(-1);
    }

    @Override
    public final void onItemIndex(ItemIndexEvent event) {
        // For this event type, getId() supplies the message and getIndex() the code.
        this.errorMessage.setValue(event.getId());
        this.errorCode.setValue(event.getIndex());

        setControlsVisible(true);
    }

    @Override
    public final void onFailure(FailureEvent event) {
        // The values are set before the controls are shown, so observers already see the new
        // message once visibility changes.
        this.errorMessage.setValue(event.getMessage());
        this.errorCode.setValue(event.getCode());

        setControlsVisible(true);
    }

    @Override
    public final void configure(PlayerConfig playerConfig) {
        super.configure(playerConfig);

        // Registration happens only here, so no errors are received before configure has run.
        this.setupEvents.addListener(PlayerEventType.SETUP_ERROR, this);
        this.eventBus3.addListener(PlaybackEvent.ERROR, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        this.errorMessage.setValue("");
        this.errorCode.setValue(-1);
    }

    @NonNull
    public final LiveData<Integer> getErrorCode() {
        return errorCode;
    }

    @NonNull
    public final LiveData<String> getErrorMessage() {
        return errorMessage;
    }
}
