/*
 * Delivers ad events from EventDispatcher. notifyListeners switches on the event's AdEventType,
 * casts the payload to the one class that type carries, then casts each listener in the set to
 * that type's interface and calls its single method. AD_IMPRESSION and AD_META share one branch,
 * so the same listeners see both. A type without a case notifies nobody.
 */
package dispatch;

import android.os.Handler;

import events.AdBreakEvent;
import events.AdBreakEvent2;
import events.AdEvent;
import events.AdSchedule;
import events.Listener;
import events.PlayerEvent;
import events.SeekEvent;
import events.SetupEvent;
import events.SourceEvent;
import events.TextEvent;

import eventtypes.AdEventType;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.AdMetaListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdTimeListener;
import listeners.SeekListener;
import listeners.TextListener;

import java.util.Set;

/** Ad events. Types with no listener interface of their own are dropped. Each event is cast to the payload its type carries. */
public final class AdEventBus extends EventDispatcher {
    public AdEventBus(Handler handler) {
        super(handler);
    }

    @Override // dispatch.EventDispatcher
    final void notifyListeners(Enum eventType, Set set, PlayerEvent playerEvent) {
        // A non-AdEventType fails this cast before any listener runs.
        switch ((AdEventType) eventType) {
            case AD_BREAK_START:
                // The payload is cast before the loop, so a wrong payload class throws with no
                // listener notified.
                SetupEvent setupEvent = (SetupEvent) playerEvent;
                // Each listener is cast only when reached, so a listener of the wrong interface
                // throws after the ones before it have already been called.
                for (Listener listener : (Set<Listener>) set) {
                    ((AdBreakStartListener) listener).onSetup(setupEvent);
                }
                break;
            case AD_BREAK_END:
                SourceEvent sourceEvent = (SourceEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((AdEventListener) listener).onSource(sourceEvent);
                }
                break;
            case AD_CLICK:
                TextEvent textEvent = (TextEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((TextListener) listener).onText(textEvent);
                }
                break;
            case AD_COMPLETE:
                SeekEvent seekEvent = (SeekEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((SeekListener) listener).onSeek(seekEvent);
                }
                break;
            // AD_IMPRESSION falls through, so both types hand an AdBreakEvent to
            // AdMetaListener.onAdBreak.
            case AD_IMPRESSION:
            case AD_META:
                AdBreakEvent adBreakEvent = (AdBreakEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((AdMetaListener) listener).onAdBreak(adBreakEvent);
                }
                break;
            case AD_PAUSE:
                // AD_PAUSE carries an AdEvent, given to each listener's onAd.
                AdEvent adEvent = (AdEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((AdPlayListener) listener).onAd(adEvent);
                }
                break;
            case AD_PLAY:
                AdSchedule adSchedule = (AdSchedule) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((AdPauseListener) listener).onAdSchedule(adSchedule);
                }
                break;
            // AD_TIME uses its own payload class, AdBreakEvent2, and AdTimeListener, not the
            // AdBreakEvent of the meta branch.
            case AD_TIME:
                AdBreakEvent2 adBreakEvent2 = (AdBreakEvent2) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((AdTimeListener) listener).onAdBreak(adBreakEvent2);
                }
                break;
            default:
                break;
        }
    }
}
