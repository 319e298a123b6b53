/*
 * Routes playback warnings and errors, whether from JavaScript or from the native warn and error
 * methods, through one path that rebuilds each event so that it carries the tracker set by
 * addListener. Error events that reference a stored exception pick it up from the
 * ExceptionRegistry.
 */
package jsbridge;

import android.os.Handler;
import android.webkit.WebView;

import player.AdAnalyticsTracker;

import app.event.parser.EventParser;
import parser.ExceptionRegistry;

import dispatch.EventDispatcher;

import events.CaptionEvent;
import events.FailureEvent;
import events.PlayerEvent;

import types.ErrorEvent;
import eventtypes.PlaybackEvent;

public final class LogEventBridge extends EventBridge {

  /**
   * Stays null until addListener runs, so events dispatched before then are built with a null
   * tracker.
   */
  private AdAnalyticsTracker player;

  public ExceptionRegistry exceptionRegistry;

  public LogEventBridge(Handler main,
                        Handler javascript,
                        WebView view,
                        String interfaceName,
                        EventParser<PlaybackEvent> dataMapper,
                        EventDispatcher<PlaybackEvent>[] dispatchers,
                        ExceptionRegistry _exceptionRegistry) {
    super(main, javascript, view, interfaceName,
        PlaybackEvent.class, dataMapper, dispatchers);
    this.exceptionRegistry = _exceptionRegistry;
  }

  @Override
  public void addListener(AdAnalyticsTracker analytics) {
    super.addListener(analytics);
    this.player = analytics;
  }

  private void dispatchLogEvent(PlaybackEvent type, PlayerEvent evt) {
    if (evt instanceof ErrorEvent) {
      ErrorEvent errorEvent = (ErrorEvent) evt;
      final int idx = errorEvent.exceptionIndex;
      // An index of -1 means no stored cause. Otherwise the exception is removed from the registry
      // as it is attached, so a second event with the same index does not get it.
      final Exception cause = (idx == -1)
          ? null
          : exceptionRegistry.exceptions.remove(Integer.valueOf(idx));
      evt = new FailureEvent(player,
          errorEvent.getMessage(), cause, errorEvent.getCode());
    } else if (evt instanceof CaptionEvent) {
      CaptionEvent captionEvent = (CaptionEvent) evt;
      // The rebuilt event keeps the message and code and swaps in the current tracker.
      evt = new CaptionEvent(player, captionEvent.getMessage(), captionEvent.getCode());
    }
    super.dispatch(type, evt);
  }

  public final void warn(String message) {
    CaptionEvent evt = new CaptionEvent(player, message);
    dispatchLogEvent(PlaybackEvent.WARNING, evt);
  }

  public final void warnWithCode(String message, int code) {
    CaptionEvent evt = new CaptionEvent(player, message, code);
    dispatchLogEvent(PlaybackEvent.WARNING, evt);
  }

  public final void error(String message, Exception e, int code) {
    FailureEvent evt = new FailureEvent(player,  message, e, code);
    dispatchLogEvent(PlaybackEvent.ERROR, evt);
  }

  @Override
  protected final void dispatch(Enum type, PlayerEvent evt) {
    dispatchLogEvent((PlaybackEvent) type, evt);
  }
}
