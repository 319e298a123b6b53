package app.cues;

import com.google.android.exoplayer2.PlayerMessage;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import player.AdAnalyticsTracker;

import events.ControlEvent;
import events.MetadataEvent2;
import events.PlaylistItemEvent;
import events.PositionEvent;

import listeners.ErrorEventListener;
import listeners.FullscreenEventListener;
import observers.MetadataEventListener;
import listeners.ReadyEventListener;

import dispatch.EventRegistry;

import eventtypes.PlaybackEvent;
import eventtypes.PlaylistEvent;
import eventtypes.SeekEvent;

import tracking.ActiveProviderSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.player3.ExoPlayerAdapter;

import provider.PlaybackProvider;

/*
 * Handler which listens to a player event dispatcher and extracts metadata from that player and
 * notifies listeners of relevant cues
 */
public final class CueMetadataHandler implements AdAnalyticsTracker.ControllerListener,
        ErrorEventListener, FullscreenEventListener, ReadyEventListener {

    private final EventRegistry<PlaybackEvent> playEvents;
    private final EventRegistry<PlaylistEvent> playlistEvents;
    private final EventRegistry<SeekEvent> seekEvents;
    private ActiveProviderSource playerHolder;
    private AdAnalyticsTracker textRenderer;
    /**
     * Each cue moves NOT_FIRED, then QUEUED, then FIRED. setCues rebuilds the map and onPosition
     * resets it.
     */
    public HashMap<ExternalMetadata, CueState> cueStates = new HashMap<>();

    /**
     * False until onControl (play). Cues reached while false are only queued.
     */
    private boolean playing = false;

    // ExoPlayer-specific parts of this class
    private ArrayList<PlayerMessage> pendingMessages = new ArrayList<>();


    // external listeners notified of fired cues
    public Set<MetadataEventListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Constructs a CueMetadataHandler listening to seek, play and playlist events.
     * @param seekEvents an EventRegistry to register seek event type listeners with.
     * @param playEvents an EventRegistry to register play event type listeners with.
     * @param playlistEvents an EventRegistry to register playlist event type listeners with.
     * @param playerHolder the source of the active provider whose player schedules the cues
     */
    public CueMetadataHandler(EventRegistry<SeekEvent> seekEvents,
                              EventRegistry<PlaybackEvent> playEvents,
                              EventRegistry<PlaylistEvent> playlistEvents,
                              ActiveProviderSource playerHolder
                              ) {

        // register to player events from dispatchers
        this.playEvents = playEvents;
        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;

        playEvents.addListener(PlaybackEvent.PLAY, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        seekEvents.addListener(SeekEvent.SEEK, this);

        // store a reference to the player holder
        this.playerHolder = playerHolder;
    }

    private void scheduleCueMessages() {
        // With a null map there is nothing to schedule.
        if (cueStates == null) return;

        for (final ExternalMetadata cue: cueStates.keySet()) {
            // schedule messages reaching the cue at the cues start time.
            if ((ExoPlayerAdapter) getUnderlyingProvider().playerWrapper != null) {
                // One message per cue. Delivery calls onCueReached with that cue.
                PlayerMessage playerMessage = ((ExoPlayerAdapter) getUnderlyingProvider().playerWrapper).createMessage(
                        (int) (cue.d() * 1000), cue, reachedCue -> this.onCueReached(reachedCue));

                // Kept so setCues can cancel them when the cues are replaced.
                pendingMessages.add(playerMessage);
            }
        }
    }

    private PlaybackProvider getUnderlyingProvider() {
        return (PlaybackProvider) playerHolder.getActiveProvider();
    }

    /**
     * While not playing, the cue is queued for onControl to fire. A cue already FIRED is not fired
     * again until its state is reset.
     */
    private void onCueReached(ExternalMetadata cue) {
        if (!playing) {
            cueStates.put(cue, CueState.QUEUED);
        } else {
            if (cueStates.get(cue) != CueState.FIRED) {
                fireCue(cue);
            }
        }
    }

    private void fireCue(ExternalMetadata cue) {
        cue.c();
        cue.d();
        cue.b();

        // Stays FIRED until onPosition or setCues resets it.
        cueStates.put(cue, CueState.FIRED);

        // fire a MetadataEvent for listeners of cues
        MetadataEvent2 event = new MetadataEvent2(textRenderer, cue);
        // The listeners set is copy-on-write, so a listener may add or remove listeners during
        // this loop without a ConcurrentModificationException.
        for (MetadataEventListener listener: listeners) {
            listener.onMetadataEvent(event);
        }
    }

    @Override
    public final void onControllerAttached(AdAnalyticsTracker renderer) {
        textRenderer = renderer;
    }

    @Override
    public void onControl(ControlEvent controlEvent) {
        // Set before scheduling, so any cue reached from here on fires directly.
        playing = true;
        scheduleCueMessages();

        // fire any cues that are queued but not yet fired.
        if (cueStates == null) return;

        // Queued cues fire in HashMap iteration order, not in time order.
        for (final ExternalMetadata cue: cueStates.keySet()) {
            if (cueStates.get(cue) == CueState.QUEUED) {
                fireCue(cue);
            }
        }
    }

    @Override
    public void onPosition(PositionEvent positionEvent) {
        // reset all cues, then queue the ones active at the position passed in
        for (final ExternalMetadata cue: cueStates.keySet()) {
            // put on an existing key is not a structural change, so iterating keySet here is
            // allowed.
            cueStates.put(cue, CueState.NOT_FIRED);
        }

        for (final ExternalMetadata cue: cueStates.keySet()) {
            double activePosition = positionEvent.getTime();
            // The range is inclusive. With d() = 10 and b() = 20, position 20 queues the cue.
            if (activePosition >= cue.d() && activePosition <= cue.b()) {
                cueStates.put(cue, CueState.QUEUED);
            }
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Reset so cues reached before the next onControl are queued, not fired.
        playing = false;
        setCues(playlistItemEvent.getItem().e());
    }

    public final void setCues(List<ExternalMetadata> cues) {
        // clear all cue pending messages
        cueStates.clear();
        for (PlayerMessage mes: pendingMessages) {
            mes.cancel();
        }

        pendingMessages.clear();

        // Null or empty input leaves no states and no messages.
        if (cues == null || cues.size() <= 0) {
            return;
        }

        for (ExternalMetadata cue : cues) {
            cueStates.put(cue, CueState.NOT_FIRED);
        }

        scheduleCueMessages();
    }

    enum CueState {
        NOT_FIRED,
        QUEUED,
        FIRED
    }
}
