/*
 * Tracks the caption tracks of the playing item for the captions submenu and forwards the user's
 * choice to the player. After configure registers it, a captions list event fills the items and
 * selects the reported position, an index event moves the selection, and a new playlist item
 * clears everything. selectCaption marks the track and passes its position in the list to the
 * caption source. The submenu counts as visible only when there is more than one track to choose
 * from.
 */
package app.player2;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;

import app.controls.HideScheduler;
import dispatch.CaptionsDispatcher;
import dispatch.ControlsDispatcher;
import dispatch.PlaylistDispatcher;
import events.CaptionsEvent;
import events.IndexEvent;
import events.PlaylistItemEvent;
import eventtypes.CaptionEvent;
import eventtypes.PlaylistEvent;
import listeners.DurationEventListener;
import listeners.FullscreenEventListener;
import listeners.SeekRangeEventListener;
import ui.ControlRegion;
import v4.PlaybackRateSource;

/**
 * The captions submenu: the item's caption tracks, the one shown, and the choice passed on to the
 * player by its index.
 */
public final class CaptionsSubmenuViewModel extends SettingsSubmenuViewModel<Caption> implements SeekRangeEventListener, DurationEventListener, FullscreenEventListener {
    private CaptionsDispatcher captionEvents;
    private PlaylistDispatcher playlistEvents;
    private PlaybackRateSource captions;

    public CaptionsSubmenuViewModel(@NonNull CaptionsDispatcher captionEvents, @NonNull PlaylistDispatcher playlistEvents,
                                    @NonNull ControlsDispatcher controlsDispatcher, @NonNull HideScheduler hideScheduler,
                                    @NonNull PlaybackRateSource captions) {
        super(controlsDispatcher, ControlRegion.SETTINGS_CAPTIONS_SUBMENU, hideScheduler);
        this.captionEvents = captionEvents;
        this.playlistEvents = playlistEvents;
        this.captions = captions;
    }

    @Override
    public void configure(PlayerConfig playerConfig) {
        super.configure(playerConfig);
        // The listeners are added here; the submenu starts hidden until a caption list arrives.
        captionEvents.addListener(CaptionEvent.CAPTIONS_LIST, this);
        captionEvents.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        visible.setValue(false);
        setControlsVisible(false);
    }

    @Override
    public void attach() {
        super.attach();
        captionEvents.removeListener(CaptionEvent.CAPTIONS_LIST, this);
        captionEvents.removeListener(CaptionEvent.CAPTIONS_CHANGED, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void detach() {
        super.detach();
        captionEvents = null;
        playlistEvents = null;
        captions = null;
    }

    @Override
    public void onCaptions(CaptionsEvent event) {
        List<Caption> tracks = event.getCaptions();
        items.setValue(tracks);
        // One track or none leaves nothing to choose, so the submenu hides; two tracks show it.
        visible.setValue(tracks != null && tracks.size() > 1);
        // Runs after the items are set, so the position is checked against the new list.
        select(event.getPosition());
    }

    @Override
    public void onIndex(IndexEvent event) {
        select(event.getIndex());
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        // The new item's tracks are not known yet; clearing keeps the previous item's track from
        // showing as selected.
        items.setValue(null);
        selected.setValue(null);
        visible.setValue(false);
    }

    /** Shows the track and has the player switch to it. */
    public void selectCaption(Caption caption) {
        super.selectItem(caption);
        List<Caption> tracks = items.getValue();
        // A caption that is not in the current list is still marked selected, but the player is
        // not switched.
        if (tracks != null && tracks.contains(caption)) {
            captions.setCurrentCaptions(tracks.indexOf(caption));
        }
    }

    private void select(int index) {
        List<Caption> tracks = items.getValue();
        // A negative or out-of-range position leaves the selection unchanged; with three tracks,
        // both -1 and 3 are ignored.
        if (tracks != null && index >= 0 && index < tracks.size()) {
            selected.setValue(tracks.get(index));
        }
    }
}
