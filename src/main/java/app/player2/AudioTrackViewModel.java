/*
 * Drives the audio-track submenu of the settings: it keeps the track list, the selected track and
 * a flag telling views whether the menu entry should show. configure registers this object with
 * the audio dispatcher for track lists and track changes, and with the playlist dispatcher for
 * item changes; attach removes those registrations and detach then drops the references. A new
 * track list fills items and selects the first track whose f() and e() are both true, an index
 * event selects by position, and a new playlist item clears everything. Picking a track in the UI
 * selects it locally and forwards its position to the audio controller.
 */
package app.player2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import events.AudioTracksEvent;
import events.IndexEvent2;
import events.PlaylistItemEvent;

import listeners.IndexListener;
import listeners.AudioTracksListener;
import listeners.FullscreenEventListener;

import app.controls.HideScheduler;

import dispatch.AudioTrackDispatcher;
import dispatch.ControlsDispatcher;
import dispatch.PlaylistDispatcher;

import eventtypes.AudioTrackEvent;
import eventtypes.PlaylistEvent;

import ui.ControlRegion;

import controllers.AudioController;

import java.util.List;

public final class AudioTrackViewModel extends SettingsSubmenuViewModel<AudioTrack> implements IndexListener, AudioTracksListener, FullscreenEventListener {
    private AudioTrackDispatcher eventBus;
    /**
     * Backs getVisible: true only while a list of more than one track is held and, after an index
     * event, that index hit a track.
     */
    private MutableLiveData<Boolean> hasTracks;
    private PlaylistDispatcher playlistSource;
    private AudioController audioController;

    public AudioTrackViewModel(@NonNull AudioTrackDispatcher audioDispatcher, @NonNull PlaylistDispatcher playlistDispatcher, @NonNull ControlsDispatcher controlsDispatcher, @NonNull HideScheduler autoHideController, AudioController audioController) {
        super(controlsDispatcher, ControlRegion.SETTINGS_AUDIOTRACKS_SUBMENU, autoHideController);
        this.hasTracks = new MutableLiveData<>();
        this.eventBus = audioDispatcher;
        this.playlistSource = playlistDispatcher;
        this.audioController = audioController;
    }

    @Override
    public final void attach() {
        super.attach();
        // BaseViewModel.configure calls attach when already active, so these removals clear the
        // previous subscriptions before configure adds them again.
        this.eventBus.removeListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        this.eventBus.removeListener(AudioTrackEvent.AUDIO_TRACKS, this);
        this.playlistSource.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public final void detach() {
        super.detach();
        // super.detach has already run attach, which needs these fields to unregister, so they are
        // cleared only after it.
        this.playlistSource = null;
        this.eventBus = null;
        this.audioController = null;
    }

    @Override
    public final void onIndex(IndexEvent2 indexEvent) {
        int index = indexEvent.getIndex();
        List<AudioTrack> value = this.items.getValue();
        AudioTrack track = null;
        // No list yet, or a negative or out-of-range index, leaves track null; with three tracks,
        // index 3 gives null, which hides the entry and keeps the previous selection.
        if (value != null && index < value.size() && index >= 0) {
            track = value.get(index);
        }
        MutableLiveData<Boolean> mutableLiveData = this.hasTracks;
        boolean visible = true;
        // The entry shows only if the index maps to a track and more than one track exists, so a
        // one-track list stays hidden even when that track is selected.
        if (track == null || !this.hasMultipleTracks()) {
            visible = false;
        }
        mutableLiveData.setValue(visible);
        if (track != null) {
            this.selected.setValue(track);
        }
    }

    public final void selectTrack(AudioTrack audioTrack) {
        super.selectItem(audioTrack);
        List<AudioTrack> value = this.items.getValue();
        Integer index;
        // indexOf gives the first equal element, so duplicates map to the first; a track not in
        // the list sends nothing to the controller.
        if (value != null && value.contains(audioTrack)) {
            index = value.indexOf(audioTrack);
        } else {
            index = null;
        }
        if (index != null) {
            this.audioController.setIndex(index);
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new playlist item clears list and selection and hides the entry until the next track
        // list arrives.
        this.items.setValue(null);
        this.selected.setValue(null);
        this.hasTracks.setValue(Boolean.FALSE);
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent audiotracksevent) {
        items.setValue(audiotracksevent.getTracks());
        // Computed after items is set so that it counts the new list.
        hasTracks.setValue(hasMultipleTracks());
        // The first track with both f() and e() true becomes selected; if none qualifies, selected
        // keeps its previous value.
        if (!audiotracksevent.getTracks().isEmpty()) {
            for (AudioTrack audiotrack : audiotracksevent.getTracks()) {
                if (audiotrack.f() && audiotrack.e()) {
                    selected.setValue(audiotrack);
                    return;
                }
            }
        }
    }

    @Override
    public final void configure(PlayerConfig playerConfig) {
        super.configure(playerConfig);
        this.eventBus.addListener(AudioTrackEvent.AUDIO_TRACKS, this);
        this.eventBus.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
        this.playlistSource.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // Starts hidden, both the entry and the controls, until a track list arrives.
        this.hasTracks.setValue(Boolean.FALSE);
        this.setControlsVisible(Boolean.FALSE);
    }

    private boolean hasMultipleTracks() {
        // Empty, one-track or absent lists all give false.
        return this.items.getValue() != null && this.items.getValue().size() > 1;
    }

    @Override
    @NonNull
    public final LiveData<Boolean> getVisible() {
        return this.hasTracks;
    }
}
