/*
 * Holds the title, description, thumbnail address and the play and cast button flags for a
 * metadata overlay as LiveData, and decides when its controls are visible. configure empties the
 * three text values, seeds the two button flags from the player config and registers this object
 * for nine event types on six dispatchers. attach runs the base attach and then removes those same
 * nine registrations, and detach drops every dispatcher and the player context. Playlist item
 * events fill the text values, and toggle events set both button flags. Most playback events
 * recompute visibility from whether the player state is active or the buffering flag kept by
 * onFlags is set.
 */
package app.player2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import events.ControlEvent;
import events.FlagsEvent;
import events.IdleEvent;
import events.ItemIndexEvent;
import events.MuteEvent;
import events.PlaylistItemEvent;
import events.RateEvent;
import events.StateEvent;
import events.ToggleEvent2;

import listeners.AdBreakStartListener2;
import listeners.AdStateListener;
import listeners.BufferingListener;
import listeners.ControlsChangeListener;
import listeners.DurationChangeListener;
import listeners.ErrorEventListener;
import listeners.FullscreenEventListener;
import listeners.TitleEventListener;
import listeners.VisibilityListener;

import dispatch.AdEventBus;
import dispatch.CastDispatcher;
import dispatch.ControlsDispatcher;
import dispatch.FullscreenDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.PlaylistDispatcher;

import app.webbridge.WebPlayerContext;

import eventtypes.AdEventType;
import eventtypes.CastEventType;
import eventtypes.FullscreenEvent;
import eventtypes.PlaybackEvent;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEvent;

public final class MetadataViewModel extends BaseViewModel implements ControlsChangeListener, AdStateListener, BufferingListener, AdBreakStartListener2, ErrorEventListener, DurationChangeListener, FullscreenEventListener, VisibilityListener, TitleEventListener {
    private MutableLiveData<String> titleText;
    private MutableLiveData<Boolean> showPlayButton;
    private MutableLiveData<String> descriptionText;
    private MutableLiveData<Boolean> showCastButton;
    private MutableLiveData<String> thumbnailUrl;
    private PlaybackDispatcher playEvents;
    private PlaylistDispatcher playlistEvents;
    private AdEventBus beforePlayEvents;
    private PlayerSetupDispatcher setupEvents;
    private FullscreenDispatcher fullscreenEvents;
    private CastDispatcher castEvents;
    private WebPlayerContext playerModel;
    /**
     * Set only by onFlags. It is ORed with the player state's isActive, so while it is true the
     * controls stay visible even when the state is not active.
     */
    private boolean isBuffering = false;

    /**
     * Only stores references and creates empty holders. Nothing is registered until configure, and
     * every LiveData here holds null until configure or an event sets it.
     */
    public MetadataViewModel(@NonNull WebPlayerContext playerModel, @NonNull PlaybackDispatcher eventBus1, @NonNull PlaylistDispatcher playlistEvents, @NonNull PlayerSetupDispatcher setupEvents,
                      @NonNull ControlsDispatcher controls, @NonNull AdEventBus adsEvents, @NonNull FullscreenDispatcher fullscreenEvents, @NonNull CastDispatcher castEvents) {
        super(controls);

        this.titleText = new MutableLiveData<>();
        this.showPlayButton = new MutableLiveData<>();
        this.descriptionText = new MutableLiveData<>();
        this.showCastButton = new MutableLiveData<>();
        this.thumbnailUrl = new MutableLiveData<>();

        this.playEvents = eventBus1;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;
        this.beforePlayEvents = adsEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.playerModel = playerModel;
    }

    @Override
    public final void onToggle(ToggleEvent2 event) {
        // Both buttons show only while the toggle is disabled: an enabled toggle sets both flags
        // false. This overwrites the values configure read from the config.
        this.showPlayButton.setValue(!event.getEnabled());
        this.showCastButton.setValue(!event.getEnabled());
    }

    @Override
    public final void onControl(ControlEvent event) {
        // Reads playerState through the player context and dereferences its value directly. The
        // state LiveData must therefore hold a value, and this must not run after detach has
        // nulled playerModel.
        setControlsVisible(this.playerModel.playerState.getValue().isActive() || isBuffering);
    }

    @Override
    public final void onFlags(FlagsEvent event) {
        isBuffering = event.getActive();

        // Only the end of buffering recomputes visibility; when buffering starts, the current
        // visibility is left alone. On this branch isBuffering is always false, so the result is
        // just the state's isActive.
        if (!this.isBuffering) {
            setControlsVisible(this.playerModel.playerState.getValue().isActive() || isBuffering);
        }
    }

    /**
     * After the base attach, unregisters this object from exactly the nine event types that
     * configure registers it for.
     */
    @Override
    public final void attach() {
        super.attach();

        this.playEvents.removeListener(PlaybackEvent.PLAY, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.setupEvents.removeListener(PlayerEventType.READY, this);
        this.setupEvents.removeListener(PlayerEventType.SETUP_ERROR, this);
        this.beforePlayEvents.removeListener(AdEventType.BEFORE_PLAY, this);
        this.playEvents.removeListener(PlaybackEvent.BUFFER, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        this.castEvents.removeListener(CastEventType.CAST, this);
    }

    @Override
    public final void detach() {
        super.detach();

        // From here on, the handlers that read playerModel (onControl, onFlags, onIdle, onState)
        // must not run.
        this.playEvents = null;
        this.playlistEvents = null;
        this.beforePlayEvents = null;
        this.setupEvents = null;
        this.fullscreenEvents = null;
        this.castEvents = null;
        this.playerModel = null;
    }

    @Override
    public final void onMute(MuteEvent event) {
        // Mute events, like rate events, force the controls visible whatever the player state.
        this.setControlsVisible(true);
    }

    @Override
    public final void onIdle(IdleEvent event) {
        // Unlike onState and onControl, idle ignores the buffering flag and uses only isActive.
        this.setControlsVisible(this.playerModel.playerState.getValue().isActive());
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // The item's n(), c() and i() values become title, description and thumbnail. Each null is
        // replaced by an empty string, so observers never receive null from this path.
        String title = event.getItem().n();
        String description = event.getItem().c();
        String thumbnail = event.getItem().i();

        if(title == null) {
            title = "";
        }

        if(description == null) {
            description = "";
        }

        if (thumbnail == null) {
            thumbnail = "";
        }

        // Protocol-relative image addresses get an explicit scheme.
        if(thumbnail.startsWith("//")) {
            // Only the https scheme is added. Empty strings and values that already carry a scheme
            // pass through unchanged.
            thumbnail = "https:" + thumbnail;
        }

        this.titleText.setValue(title);
        this.descriptionText.setValue(description);
        this.thumbnailUrl.setValue(thumbnail);
    }

    @Override
    public final void onItemIndex(ItemIndexEvent i) {
        // An item index event always hides the controls.
        this.setControlsVisible(false);
    }

    @Override
    public final void onRate(RateEvent event) {
        this.setControlsVisible(true);
    }

    @Override
    public final void onState(StateEvent event) {
        // Same rule as onControl: visible while the state is active or while buffering.
        this.setControlsVisible(this.playerModel.playerState.getValue().isActive() || this.isBuffering);
    }

    @Override
    public final void configure(PlayerConfig config) {
        super.configure(config);

        // The text values restart empty on every configure, so metadata from an earlier setup is
        // cleared before the first playlist item event arrives.
        this.titleText.setValue("");
        this.descriptionText.setValue("");
        this.thumbnailUrl.setValue("");
        // f() and e() seed the play and cast button flags. The next toggle event overwrites both.
        this.showPlayButton.setValue(config.f());
        this.showCastButton.setValue(config.e());

        // Registration happens here, not in the constructor, so events reach this object only once
        // configure has run.
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.playEvents.addListener(PlaybackEvent.PLAY, this);
        this.playEvents.addListener(PlaybackEvent.BUFFER, this);
        this.setupEvents.addListener(PlayerEventType.READY, this);
        this.setupEvents.addListener(PlayerEventType.SETUP_ERROR, this);
        this.beforePlayEvents.addListener(AdEventType.BEFORE_PLAY, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        this.castEvents.addListener(CastEventType.CAST, this);
    }

    /**
     * The getters return the mutable holders typed as read-only LiveData, so observers cannot set
     * values through them.
     */
    @NonNull
    public final LiveData<String> getDescriptionText() {
        return this.descriptionText;
    }

    @NonNull
    public final LiveData<String> getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    @NonNull
    public final LiveData<String> getTitleText() {
        return this.titleText;
    }

    @NonNull
    public final LiveData<Boolean> getShowCastButton() {
        return this.showCastButton;
    }

    @NonNull
    public final LiveData<Boolean> getShowPlayButton() {
        return this.showPlayButton;
    }
}
