/*
 * Delivers quality events from the task posted on the handler thread: LEVELS goes to
 * QualityLevelsListener.onQualityLevels, LEVELS_CHANGED to CountListener.onCount and
 * VISUAL_QUALITY to QualityChangeListener.onQualityChange. Any other type falls through and is
 * ignored.
 */
package dispatch;

import android.os.Handler;

import events.QualityLevelsEvent;
import events.CountEvent;
import events.PlayerEvent;
import events.Listener;
import events.QualityChangeEvent;

import eventtypes.QualityEvent;


import listeners.CountListener;
import listeners.QualityChangeListener;
import listeners.QualityLevelsListener;

import java.util.Set;

public final class QualityDispatcher extends EventDispatcher {
    public QualityDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        QualityEvent type = (QualityEvent) eventType;
        if (type == QualityEvent.LEVELS) {
            // The payload cast happens before the loop, so a wrong event class throws once inside
            // the posted task and reaches no listener.
            QualityLevelsEvent qualityLevelsEvent = (QualityLevelsEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((QualityLevelsListener) listener).onQualityLevels(qualityLevelsEvent);
            }
            return;
        }
        if (type == QualityEvent.LEVELS_CHANGED) {
            CountEvent countEvent = (CountEvent) playerEvent;
            // This cast relies on addListener having checked each listener against the listener
            // class of LEVELS_CHANGED, so a change to that class must be matched here.
            for (Listener listener : (Set<Listener>) set) {
                ((CountListener) listener).onCount(countEvent);
            }
            return;
        }
        if (type != QualityEvent.VISUAL_QUALITY) {
            return;
        }
        QualityChangeEvent qualityChangeEvent = (QualityChangeEvent) playerEvent;
        for (Listener listener : (Set<Listener>) set) {
            ((QualityChangeListener) listener).onQualityChange(qualityChangeEvent);
        }
    }
}
