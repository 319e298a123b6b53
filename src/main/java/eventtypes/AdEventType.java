package eventtypes;

import events.Listener;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.AdMetaListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdTimeListener;
import listeners.SeekListener;
import listeners.TextListener;

/**
 * AdEventType event types, each with the listener interface its dispatcher delivers to.
 * Types given plain Listener have no payload and listener pair in the tree; their dispatcher
 * delivers none of them.
 */
public enum AdEventType implements EventType {
    BEFORE_COMPLETE(Listener.class),
    BEFORE_PLAY(Listener.class),
    AD_BREAK_START(AdBreakStartListener.class),
    AD_BREAK_END(AdEventListener.class),
    AD_BREAK_IGNORED(Listener.class),
    AD_CLICK(TextListener.class),
    AD_COMPANIONS(Listener.class),
    AD_COMPLETE(SeekListener.class),
    AD_ERROR(Listener.class),
    AD_IMPRESSION(AdMetaListener.class),
    AD_WARNING(Listener.class),
    AD_META(AdMetaListener.class),
    AD_PAUSE(AdPlayListener.class),
    AD_PLAY(AdPauseListener.class),
    AD_REQUEST(Listener.class),
    AD_SCHEDULE(Listener.class),
    AD_SKIPPED(Listener.class),
    AD_STARTED(Listener.class),
    AD_TIME(AdTimeListener.class),
    AD_VIEWABLE_IMPRESSION(Listener.class);

    private final Class<? extends Listener> listenerClass;

    AdEventType(Class<? extends Listener> listenerClass) {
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
