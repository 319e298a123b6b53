/*
 * Routes playback events to nine listener interfaces, one per switch case, and casts both the
 * event and each listener to the pair that case expects. For example, PLAY reaches
 * ErrorEventListener.onControl with a ControlEvent, and COMPLETE reaches
 * FullscreenListener.onFullscreen with a FullscreenEvent. It plugs into TimedEventDispatcher with
 * the playlist dispatcher and ad event bus it is given.
 */
package dispatch;

import android.os.Handler;

import events.StateEvent;
import events.ConfigEvent;
import events.ControlEvent;
import events.TimeEvent;
import events.FullscreenEvent;
import events.FailureEvent;
import events.PlayerEvent;
import events.Listener;
import events.DurationEvent;
import events.ConfigEvent2;
import events.CaptionEvent;

import eventtypes.PlaybackEvent;


import listeners.CaptionListener;
import listeners.CaptionsChangeListener;
import listeners.CueEventListener;
import listeners.ErrorEventListener;
import listeners.FullscreenListener;
import listeners.MuteEventListener;
import listeners.PauseEventListener;
import listeners.StateListener;
import listeners.TimeEventListener;

import java.util.Set;

public final class PlaybackDispatcher extends TimedEventDispatcher {
    @Override
    final void notifyListenersDirect(Enum eventType, Set set, PlayerEvent playerEvent) {
        switch ((PlaybackEvent) eventType) {
            case PLAY:
                // Each case casts the payload before its loop, so a payload of the wrong class
                // throws once and no listener of that type is called.
                ControlEvent controlEvent = (ControlEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((ErrorEventListener) listener).onControl(controlEvent);
                }
                break;
            case PAUSE:
                ConfigEvent configEvent = (ConfigEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((PauseEventListener) listener).onConfig(configEvent);
                }
                break;
            case BUFFER:
                StateEvent stateEvent = (StateEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((StateListener) listener).onState(stateEvent);
                }
                break;
            case IDLE:
                // IDLE and PAUSE both call a method named onConfig, but with different event
                // classes, ConfigEvent2 and ConfigEvent, on different interfaces, so the two cases
                // cannot share one loop.
                ConfigEvent2 configEvent2 = (ConfigEvent2) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((TimeEventListener) listener).onConfig(configEvent2);
                }
                break;
            case COMPLETE:
                FullscreenEvent fullscreenEvent = (FullscreenEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((FullscreenListener) listener).onFullscreen(fullscreenEvent);
                }
                break;
            // FIRST_FRAME is delivered via onDuration on CaptionsChangeListener. The cast holds
            // only while this type names that interface as its listener class, because that
            // interface is what addListener checks.
            case FIRST_FRAME:
                DurationEvent durationEvent = (DurationEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((CaptionsChangeListener) listener).onDuration(durationEvent);
                }
                break;
            case ERROR:
                // ERROR is one of the two constants also listed in the constructor's array, yet
                // here it is delivered like every other case.
                FailureEvent failureEvent = (FailureEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((CueEventListener) listener).onFailure(failureEvent);
                }
                break;
            case WARNING:
                CaptionEvent captionEvent = (CaptionEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((CaptionListener) listener).onCaption(captionEvent);
                }
                break;
            case PLAYBACK_RATE_CHANGED:
                TimeEvent timeEvent = (TimeEvent) playerEvent;
                for (Listener listener : (Set<Listener>) set) {
                    ((MuteEventListener) listener).onTime(timeEvent);
                }
                break;
            // Any PlaybackEvent constant without a case here is dropped without notifying its
            // listeners.
            default:
                break;
        }
    }

    public PlaybackDispatcher(Handler mainHandler, PlaylistDispatcher playlistDispatcher, AdEventBus adEventBus) {
        // ERROR and WARNING are the only constants given to the superclass in this array;
        // MetadataDispatcher and SeekDispatcher give it an empty one.
        super(mainHandler, playlistDispatcher, adEventBus, new PlaybackEvent[]{PlaybackEvent.ERROR, PlaybackEvent.WARNING});
    }
}
