/*
 * Delivers connection events from the task the base class posts: OPEN goes to
 * PlaylistLoadListener.onPlaylistLoad, CLOSE to UrlListener.onUrl and PLAY to
 * PlaylistIndexListener.onPlaylistIndex. The set it walks is the base class's live copy-on-write
 * set, so each loop sees the listeners registered when that loop starts.
 */
package dispatch;

import android.os.Handler;

import events.PlaylistLoadEvent;
import events.UrlEvent;
import events.PlaylistIndexEvent;
import events.PlayerEvent;
import events.Listener;

import eventtypes.ConnectionEvent;


import listeners.PlaylistIndexListener;
import listeners.PlaylistLoadListener;
import listeners.UrlListener;

import java.util.Set;

public final class ConnectionDispatcher extends EventDispatcher {
    public ConnectionDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        ConnectionEvent type = (ConnectionEvent) eventType;
        if (type == ConnectionEvent.OPEN) {
            PlaylistLoadEvent playlistLoadEvent = (PlaylistLoadEvent) playerEvent;
            // This listener cast succeeds only while OPEN names PlaylistLoadListener, or a
            // subtype, as its listener class, because that is what addListener checks.
            for (Listener listener : (Set<Listener>) set) {
                ((PlaylistLoadListener) listener).onPlaylistLoad(playlistLoadEvent);
            }
            return;
        }
        if (type == ConnectionEvent.CLOSE) {
            UrlEvent urlEvent = (UrlEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((UrlListener) listener).onUrl(urlEvent);
            }
            return;
        }
        if (type != ConnectionEvent.PLAY) {
            return;
        }
        PlaylistIndexEvent playlistIndexEvent = (PlaylistIndexEvent) playerEvent;
        // If one listener throws, the remaining listeners in this loop are skipped.
        for (Listener listener : (Set<Listener>) set) {
            ((PlaylistIndexListener) listener).onPlaylistIndex(playlistIndexEvent);
        }
    }
}
