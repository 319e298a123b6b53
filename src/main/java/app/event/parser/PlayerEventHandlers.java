/*
 * Holds fourteen event dispatchers together so they can be handed on as one object. Every field is
 * public, final and set once by the constructor; the class does no work of its own and keeps no
 * other state.
 */
package app.event.parser;

import dispatch.AdEventBus;
import dispatch.AudioTrackDispatcher;
import dispatch.BufferDispatcher;
import dispatch.CaptionsDispatcher;
import dispatch.CastDispatcher;
import dispatch.ControlsDispatcher;
import dispatch.FullscreenDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.PlaylistDispatcher;
import dispatch.QualityDispatcher;
import dispatch.SeekDispatcher;
import dispatch.ViewabilityDispatcher;
import dispatch.VolumeDispatcher;

/**
 * The player's event buses, as the controls manager hands them to its view models.
 */
public final class PlayerEventHandlers {
    /**
     * Each field's declared dispatcher type, not its name, tells which bus it holds; for example,
     * timeEvents holds the SeekDispatcher and seekEvents holds the VolumeDispatcher.
     */
    public final ControlsDispatcher setupEvents;
    public final PlaylistDispatcher stateEvents;
    public final SeekDispatcher timeEvents;
    public final ViewabilityDispatcher playlistEvents;
    public final PlayerSetupDispatcher errorEvents;
    public final PlaybackDispatcher playbackEvents;
    public final AdEventBus controlsEvents;
    public final FullscreenDispatcher displayEvents;
    public final CastDispatcher metadataEvents;
    public final CaptionsDispatcher captionEvents;
    public final QualityDispatcher qualityEvents;
    public final AudioTrackDispatcher audioTrackEvents;
    public final VolumeDispatcher seekEvents;
    public final BufferDispatcher cueEvents;

    /**
     * All fourteen parameter types differ, so the compiler rejects any call that passes two buses
     * in swapped positions; no argument is checked for null, so a null bus is stored as given.
     */
    public PlayerEventHandlers(ControlsDispatcher setupEvents, PlaylistDispatcher stateEvents, SeekDispatcher timeEvents,
                               ViewabilityDispatcher playlistEvents, PlayerSetupDispatcher errorEvents,
                               PlaybackDispatcher playbackEvents, AdEventBus controlsEvents,
                               FullscreenDispatcher displayEvents, CastDispatcher metadataEvents,
                               CaptionsDispatcher captionEvents, QualityDispatcher qualityEvents,
                               AudioTrackDispatcher audioTrackEvents, VolumeDispatcher seekEvents,
                               BufferDispatcher cueEvents) {
        this.setupEvents = setupEvents;
        this.stateEvents = stateEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
        this.errorEvents = errorEvents;
        this.playbackEvents = playbackEvents;
        this.controlsEvents = controlsEvents;
        this.displayEvents = displayEvents;
        this.metadataEvents = metadataEvents;
        this.captionEvents = captionEvents;
        this.qualityEvents = qualityEvents;
        this.audioTrackEvents = audioTrackEvents;
        this.seekEvents = seekEvents;
        this.cueEvents = cueEvents;
    }
}
