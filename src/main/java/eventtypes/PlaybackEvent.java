/*
 * Lists the nine playback event types, each paired with the listener interface returned by
 * getListenerClass. getName builds the JavaScript name from the constant: FIRST_FRAME gives
 * "firstFrame", PLAYBACK_RATE_CHANGED gives "playbackRateChanged", and a one-word constant such as
 * PAUSE becomes "pause".
 */
package eventtypes;

import events.Listener;

import listeners.CaptionListener;
import listeners.CaptionsChangeListener;
import listeners.CueEventListener;
import listeners.ErrorEventListener;
import listeners.FullscreenListener;
import listeners.MuteEventListener;
import listeners.PauseEventListener;
import listeners.StateListener;
import listeners.TimeEventListener;

/**
 * PlaybackEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum PlaybackEvent implements EventType {
    COMPLETE(FullscreenListener.class),
    FIRST_FRAME(CaptionsChangeListener.class),
    PLAYBACK_RATE_CHANGED(MuteEventListener.class),
    PLAY(ErrorEventListener.class),
    PAUSE(PauseEventListener.class),
    /**
     * events.listeners.LoadErrorListener extends this StateListener, so a listener implementing it
     * passes the cast for BUFFER.
     */
    BUFFER(StateListener.class),
    IDLE(TimeEventListener.class),
    WARNING(CaptionListener.class),
    ERROR(CueEventListener.class);

    private final Class<? extends Listener> listenerClass;

    PlaybackEvent(Class<? extends Listener> listenerClass) {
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
