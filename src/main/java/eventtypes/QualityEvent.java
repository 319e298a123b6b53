/*
 * Lists the quality event types, each with the listener interface getListenerClass returns;
 * getName gives "levels", "levelsChanged" and "visualQuality", the last joining VISUAL and QUALITY
 * with the second word capitalised.
 */
package eventtypes;

import events.Listener;

import listeners.CountListener;
import listeners.QualityChangeListener;
import listeners.QualityLevelsListener;

/**
 * QualityEvent event types, each with the listener interface its dispatcher delivers to.
 */
public enum QualityEvent implements EventType {
    LEVELS(QualityLevelsListener.class),
    LEVELS_CHANGED(CountListener.class),
    VISUAL_QUALITY(QualityChangeListener.class);

    private final Class<? extends Listener> listenerClass;

    QualityEvent(Class<? extends Listener> listenerClass) {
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
