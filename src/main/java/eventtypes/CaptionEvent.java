package eventtypes;

import events.Listener;

import listeners.DurationEventListener;
import listeners.SeekRangeEventListener;

/**
 * CaptionEvent event types, each with the listener interface its dispatcher delivers to.
 * Types given plain Listener have no payload and listener pair in the tree; their dispatcher
 * delivers none of them.
 */
public enum CaptionEvent implements EventType {
    CAPTION_TEXT(Listener.class),
    CAPTIONS_LIST(SeekRangeEventListener.class),
    CAPTIONS_CHANGED(DurationEventListener.class);

    private final Class<? extends Listener> listenerClass;

    CaptionEvent(Class<? extends Listener> listenerClass) {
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
