package dispatch;

import android.os.Handler;

import events.Listener;
import events.PlayerEvent;
import events.PlaylistItemEvent;
import events.SetupEvent;
import events.SourceEvent;

import eventtypes.AdEventType;
import eventtypes.EventType;
import eventtypes.PlaylistEvent;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.FullscreenEventListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A dispatcher of content events that holds them back while an ad break plays: from AD_BREAK_START
 * to AD_BREAK_END, or to the next playlist item, only the types given to the constructor are
 * delivered and the rest are dropped.
 */
public abstract class TimedEventDispatcher<T extends Enum<T> & EventType> extends EventDispatcher<T>
        implements AdBreakStartListener, AdEventListener, FullscreenEventListener {

    private final Set<T> adBreakTypes;
    private boolean inAdBreak;

    public TimedEventDispatcher(Handler mainHandler, PlaylistDispatcher playlistDispatcher, AdEventBus adEventBus, T[] adBreakTypes) {
        super(mainHandler);
        this.adBreakTypes = new HashSet<>(Arrays.asList(adBreakTypes));
        adEventBus.addListener(AdEventType.AD_BREAK_START, this);
        adEventBus.addListener(AdEventType.AD_BREAK_END, this);
        playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    final void notifyListeners(T type, Set<Listener> set, PlayerEvent playerEvent) {
        if (inAdBreak && !adBreakTypes.contains(type)) {
            return;
        }
        notifyListenersDirect(type, set, playerEvent);
    }

    abstract void notifyListenersDirect(T type, Set<Listener> set, PlayerEvent playerEvent);

    @Override
    public void onSetup(SetupEvent adBreakStart) {
        inAdBreak = true;
    }

    @Override
    public void onSource(SourceEvent adBreakEnd) {
        inAdBreak = false;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        inAdBreak = false;
    }
}
