/*
 * Delivers setup-stage events: SETUP goes to SetupListener.onSetup, READY to
 * VisibilityListener.onRate and SETUP_ERROR to TitleEventListener.onItemIndex. Each runs inside
 * the task EventDispatcher posts to its handler, and any other PlayerEventType is ignored.
 */
package dispatch;

import android.os.Handler;

import events.Listener;
import events.PlayerEvent;
import events.RateEvent;
import events.ItemIndexEvent;

import eventtypes.PlayerEventType;


import player.SetupEvent;
import player.SetupListener;

import listeners.TitleEventListener;
import listeners.VisibilityListener;

import java.util.Set;

public final class PlayerSetupDispatcher extends EventDispatcher {
    public PlayerSetupDispatcher(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        PlayerEventType type = (PlayerEventType) eventType;
        if (type == PlayerEventType.SETUP) {
            // A payload that is not a SetupEvent throws here, inside the posted task, before any
            // listener is reached.
            SetupEvent setupEvent = (SetupEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((SetupListener) listener).onSetup(setupEvent);
            }
            return;
        }
        if (type == PlayerEventType.READY) {
            RateEvent rateEvent = (RateEvent) playerEvent;
            for (Listener listener : (Set<Listener>) set) {
                ((VisibilityListener) listener).onRate(rateEvent);
            }
            return;
        }
        // Because this test is negated, every unmatched type returns early, and only SETUP_ERROR
        // reaches the final loop.
        if (type != PlayerEventType.SETUP_ERROR) {
            return;
        }
        ItemIndexEvent itemIndexEvent = (ItemIndexEvent) playerEvent;
        for (Listener listener : (Set<Listener>) set) {
            ((TitleEventListener) listener).onItemIndex(itemIndexEvent);
        }
    }
}
