/*
 * Lists the playlist event types with their listener interfaces; getName gives "playlistComplete",
 * "playlist" and "playlistItem".
 */
package eventtypes;

import events.Listener;

import listeners.FullscreenEventListener;
import listeners.MuteListener;
import listeners.PlaylistSizeListener;

/**
 * PlaylistEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum PlaylistEvent implements EventType {
    PLAYLIST_COMPLETE(MuteListener.class),
    PLAYLIST(PlaylistSizeListener.class),
    /**
     * TimedEventDispatcher registers itself for PLAYLIST_ITEM and, by implementing
     * FullscreenEventListener, ends any ad break it is tracking when the next item arrives.
     */
    PLAYLIST_ITEM(FullscreenEventListener.class);

    private final Class<? extends Listener> listenerClass;

    PlaylistEvent(Class<? extends Listener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    @Override
    public String getName() {
        return EventType.jsName(this);
    }

    @Override
    public Class<? extends Listener> getListenerClass() {
        return listenerClass;
    }
}
