/*
 * Rewrites quality-level lists before they are dispatched, using an optional resolver, and then
 * hands every quality event to the base dispatch.
 */
package jsbridge;

import android.os.Handler;
import android.webkit.WebView;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import app.event.parser.EventParser;

import app.player3.QualityResolver;

import dispatch.EventDispatcher;

import events.PlayerEvent;
import events.QualityLevelsEvent;

import eventtypes.QualityEvent;

public final class QualityEventBridge extends EventBridge {

  /**
   * Left null unless set from outside; while null, level lists pass through unchanged.
   */
  public QualityResolver labelResolver;

  public QualityEventBridge(Handler main,
                            Handler javascript,
                            WebView view,
                            String interfaceName,
                            EventParser<QualityEvent> dataMapper,
                            EventDispatcher<QualityEvent>[] dispatchers) {
    super(main, javascript, view, interfaceName, QualityEvent.class, dataMapper, dispatchers);

  }

  @Override
  protected final void dispatch(Enum type, PlayerEvent evt) {
    QualityEvent qualityType = (QualityEvent) type;
    if (evt instanceof QualityLevelsEvent && labelResolver != null) {
      QualityLevelsEvent lvl = (QualityLevelsEvent) evt;
      for (int i = 0; i < lvl.getLevels().size(); i++) {
        QualityLevel level = (QualityLevel) lvl.getLevels().get(i);
        // Only levels whose n() is -1 are replaced, with a copy whose l() is set to the index the
        // resolver gives for their k(). The list is changed in place, so the parsed event itself
        // carries the new levels.
        if (level.n() == -1) {
          int autoLevelIndex = labelResolver.resolveQualityIndex(level.k());

          lvl.getLevels().set(i, new QualityLevel.b(level)
              .l(autoLevelIndex).d());
        }
      }
    }

    super.dispatch(qualityType, evt);
  }
}
