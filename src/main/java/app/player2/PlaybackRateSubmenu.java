package app.player2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import ui.ControlRegion;

import events.PositionEvent2;
import events.PlaylistItemEvent;
import events.TimeEvent;

import listeners.FullscreenEventListener;
import listeners.MuteEventListener;
import listeners.SeekEventListener;

import app.webbridge.WebPlayerContext;
import app.controls.HideScheduler;

import dispatch.ControlsDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlaylistDispatcher;
import dispatch.SeekDispatcher;

import eventtypes.PlaybackEvent;
import eventtypes.PlaylistEvent;
import eventtypes.SeekEvent;

import v4.PlayerApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The PlaybackRateSubmenu contains logic to implement the Playback Rate settings submenu view.
 * <p>
 * To implement the view, the <code>PlaybackRateSubmenu</code> loads the configured playback
 * rates, and reports on the current rate also.
 */
public final class PlaybackRateSubmenu extends SettingsSubmenuViewModel<String> implements MuteEventListener, FullscreenEventListener, SeekEventListener {
    /**
     * The context for the web player, bound to this submenu.
     */
    private WebPlayerContext player;

    /**
     * The playback rate models feed data about the playback rate to this submenu.
     */
    private PlaybackDispatcher rateEvents;

    /**
     * The seek events (time events) provide data to this view about the timeline, which will be
     * used to determine if playback rate should be enabled.
     */
    private SeekDispatcher timeEvents;

    /**
     * The playlist events denote when the playlist changes.
     */
    private PlaylistDispatcher playlistEvents;

    /**
     * Set the playback rate on the web player.
     */
    private final PlayerApi playbackSettings;

    /**
     * Keep track of the most recent value received by {@link #onPosition(PositionEvent2)}.
     */
    private double lastRate;

    /**
     * The enabled provider indicates if the playback rate quality view should be enabled on the UI.
     */
    private MutableLiveData<Boolean> enabled;

    /**
     * Initialize the <code>PlaybackRateSubmenu</code> to show playback options and support changing
     * them on the underlying web player.
     *
     * @param rateEvents     provides data about the playback rate from the web player
     * @param playbackSettings implements setting playback rate on the web player
     * @param controls       is the parent dispatcher that controls showing + hiding views
     */
    public PlaybackRateSubmenu(@NonNull WebPlayerContext player,
                               @NonNull PlayerApi playbackSettings,
                               @NonNull PlaybackDispatcher rateEvents,
                               @NonNull PlaylistDispatcher playlistEvents,
                               @NonNull SeekDispatcher timeEvents,
                               @NonNull ControlsDispatcher controls,
                               @NonNull HideScheduler hideScheduler) {
        super(controls, ControlRegion.SETTINGS_PLAYBACK_SUBMENU, hideScheduler);
        // lastRate starts at 0.0, so a first rate event whose end value is 0.0 counts as a repeat
        // and leaves enabled unchanged.
        this.lastRate = 0.0;
        this.enabled = new MutableLiveData<>();
        this.player = player;
        this.playbackSettings = playbackSettings;
        this.rateEvents = rateEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
    }

    /**
     * Read the playback rates from configuration, and set them on the view so they can be shown by
     * the UI.
     *
     * @param config   read the configured playback rates and the selected rate.
     */
    private void loadRates(PlayerConfig config) {
        List<String> options = new ArrayList<>();
        // Each option is formatted with String.valueOf(double), so a rate of 1 is listed as "1.0"
        // and 0.5 as "0.5".
        double[] rates = config.i();

        // Provide each as an option
        for (double rate : rates) {
            options.add(String.valueOf(rate));
        }

        // Unpack options into the list, create default selected value
        this.items.setValue(options);
        // The selected value comes from the player state, not from the option list. It matches an
        // option only if it formats to the same string.
        selected.setValue(String.valueOf(player.state.playbackRate));

        // Enable if has multiple choices
        if (options.size() > 1) {
            // This only ever enables. With zero or one option, enabled keeps its prior value,
            // which both callers set to false beforehand.
            this.enabled.setValue(true);
        }
    }

    /**
     * Stops listening to the playback rate, time and playlist item events.
     */
    @Override
    public final void attach() {
        super.attach();
        rateEvents.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        timeEvents.removeListener(SeekEvent.TIME, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    /**
     * Releases the references to the dispatchers and the player.
     */
    @Override
    public final void detach() {
        super.detach();
        // Once these are null, configure and loadRates can no longer run, since both dereference
        // them.
        this.playlistEvents = null;
        this.timeEvents = null;
        this.rateEvents = null;
        this.player = null;
    }

    /**
     * Set the playback rate for this view, and update the selected value.
     *
     * @param rate    is the rate to set, and which will be shown to the user.
     */
    public final void setPlaybackRate(String rate) {
        // Unpack the value and update the selected index
        super.selectItem(rate);
        if (rate != null) {
            // Float.parseFloat throws NumberFormatException on non-numeric text, so rate must be a
            // number string such as "1.5". A null rate still reaches selectItem but changes
            // nothing else.
            playbackSettings.setPlaybackRate(Float.parseFloat(rate));
            selected.setValue(rate);
        }
    }

    /**
     * Enables the view unless the received value is -1; repeated values are ignored.
     *
     * @param event provides the value to check.
     */
    @Override
    public final void onPosition(PositionEvent2 event) {
        double rate = event.getEnd();
        // This compares doubles exactly, so only a bit-identical value is skipped.
        if (rate == lastRate) {
            return;
        }
        lastRate = rate;
        // Only exactly -1 disables. Any other new value, such as 0.5 or 2.0, enables the view
        // whatever the number of options.
        enabled.setValue(rate != -1);
    }

    /**
     * Reloads the configured rates when the playlist item changes.
     *
     * @param event is the event provided.
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Reset first
        enabled.setValue(false);
        // This reads the config from player.state, so it relies on player still being set by the
        // constructor.
        loadRates(player.state.config);
    }

    /**
     * Shows the reported rate as the selected value and enables the view.
     *
     * @param event has the reported rate.
     */
    @Override
    public final void onTime(TimeEvent event) {
        // Every time event enables the view, even when only one rate is configured.
        selected.setValue(String.valueOf(event.getDuration()));
        enabled.setValue(true);
    }

    @Override
    public final void configure(PlayerConfig config) {
        // Configure the view
        super.configure(config);

        // Load initial values
        enabled.setValue(false);
        setControlsVisible(false);
        // Listeners are registered here only, so events arrive after configure, and the initial
        // loadRates call sees enabled already reset to false.
        rateEvents.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        timeEvents.addListener(SeekEvent.TIME, this);
        loadRates(config);
    }

    /**
     * Observable that allows or disallows showing the playback rate settings.
     *
     * @return whether the playback rate settings are enabled.
     */
    @Override
    @NonNull
    public final LiveData<Boolean> getVisible() {
        return enabled;
    }
}
