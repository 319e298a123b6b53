/*
 * Bridges metadata events from JavaScript. sendMeta also lets native code dispatch a META event
 * straight to the dispatchers, skipping the script and the parser.
 */
package jsbridge;

import android.os.Handler;
import android.webkit.WebView;

import app.event.parser.EventParser;

import dispatch.EventDispatcher;

import events.MetadataInfoEvent;

import eventtypes.MetadataEvent;

public final class MetaEventBridge extends EventBridge<MetadataEvent> {
    public MetaEventBridge(
            Handler main, Handler javascript, WebView view,
            String interfaceName, EventParser<MetadataEvent> parser,
            EventDispatcher<MetadataEvent>[] dispatchers) {
        super(main, javascript, view, interfaceName, MetadataEvent.class, parser, dispatchers);
    }
    public final void sendMeta(MetadataInfoEvent metaEvent) {
        dispatch(MetadataEvent.META, metaEvent);
    }
}
