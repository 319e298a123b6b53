/*
 * Sends playlist events to their listeners: PLAYLIST reaches PlaylistSizeListener.onPlaylist,
 * PLAYLIST_ITEM reaches FullscreenEventListener.onPlaylistItem and PLAYLIST_COMPLETE reaches
 * MuteListener.onMute. The timed dispatchers are each built with an instance of this class.
 */
package dispatch;

import android.os.Handler;

import events.PlaylistEvent;
import events.PlaylistItemEvent;
import events.PlayerEvent;
import events.Listener;
import events.MuteEvent;


import listeners.PlaylistSizeListener;
import listeners.FullscreenEventListener;
import listeners.MuteListener;

import java.util.Set;

public final class PlaylistDispatcher extends EventDispatcher {
    public PlaylistDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        // The enum eventtypes.PlaylistEvent is written in full because the imported payload class
        // events.PlaylistEvent has the same simple name.
        eventtypes.PlaylistEvent type = (eventtypes.PlaylistEvent) eventType;
        if (type == eventtypes.PlaylistEvent.PLAYLIST) {
            PlaylistEvent playlistEvent = (PlaylistEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((PlaylistSizeListener) listener).onPlaylist(playlistEvent);
            }
            return;
        }
        if (type == eventtypes.PlaylistEvent.PLAYLIST_ITEM) {
            PlaylistItemEvent playlistItemEvent = (PlaylistItemEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((FullscreenEventListener) listener).onPlaylistItem(playlistItemEvent);
            }
            return;
        }
        if (type != eventtypes.PlaylistEvent.PLAYLIST_COMPLETE) {
            return;
        }
        // If a listener throws, the loop stops, so later listeners in the set miss the event.
        MuteEvent muteEvent = (MuteEvent) playerEvent;
        for (Listener listener : (Set<Listener>) set) {
            ((MuteListener) listener).onMute(muteEvent);
        }
    }
}
