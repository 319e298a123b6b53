/*
 * Delivers VIEWABLE events to FlagListener.onFlag, but first filters them against the viewability
 * state last reported through onViewableChanged, which it receives as a ViewabilityMonitor
 * listener.
 */
package dispatch;

import android.os.Handler;

import events.FlagEvent2;
import events.PlayerEvent;
import events.Listener;

import eventtypes.ViewabilityEvent;


import listeners.FlagListener;

import java.util.Set;

import app.player3.ViewabilityMonitor;

public final class ViewabilityDispatcher extends EventDispatcher implements ViewabilityMonitor.ViewableListener {
    /**
     * This stays null until the first onViewableChanged call, and while it is null every VIEWABLE
     * event is dropped.
     */
    private Boolean viewable;

    public ViewabilityDispatcher(Handler handler) {
        super(handler);
        this.viewable = null;
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        if (((ViewabilityEvent) eventType) != ViewabilityEvent.VIEWABLE) {
            return;
        }
        FlagEvent2 flagEvent2 = (FlagEvent2) playerEvent;
        // Only events matching the last reported viewability state are delivered.
        Boolean bool = this.viewable;
        // The state is read when the posted task runs, not at dispatch time. For example, after
        // onViewableChanged(true), an event whose flag is false is dropped and one whose flag is
        // true is delivered.
        if (bool == null || flagEvent2.getFlag() != bool.booleanValue()) {
            return;
        }
        for (Listener listener : (Set<Listener>) set) {
            ((FlagListener) listener).onFlag(flagEvent2);
        }
    }

    @Override
    public final void onViewableChanged(boolean z) {
        this.viewable = Boolean.valueOf(z);
    }
}
