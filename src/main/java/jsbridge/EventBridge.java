/*
 * Connects player events raised in a WebView's JavaScript to native dispatchers. buildScript emits
 * handlers that call onEvent with the enum ordinal and JSON parameters. onEvent moves the work to
 * the main handler, where the ordinal is mapped back to the enum, parsed by the EventParser and
 * passed to every dispatcher in array order. The interface is registered on the javascript
 * handler, and its name must match interfaceName in the script.
 */
package jsbridge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import player.AdAnalyticsTracker;

import app.event.parser.EventParser;

import dispatch.EventDispatcher;

import events.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import eventtypes.EventType;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBridge<T extends Enum<T> & EventType> implements AdAnalyticsTracker.ControllerListener, EventRegistry {
  private static final List<String> SKIPPED_EVENTS = new ArrayList<String>() {{
    add("time");
    add("adTime");
  }};

    private Handler mainHandler;
    protected final String interfaceName;
    private final T[] eventTypes;
    protected final String[] eventNames;
    private final EventParser<T> dataMapper;
    private final EventDispatcher<T>[] listeners;

    @SuppressLint("AddJavascriptInterface")
    public EventBridge(
            Handler main, Handler javascript, final WebView view,
            String interfaceName, Class<T> cls, EventParser<T> dataMapper,
            EventDispatcher<T>[] listeners) {
        // Events from JavaScript are re-posted here, so parsing and dispatch run on this handler's
        // thread.
        mainHandler = main;
        this.interfaceName = interfaceName;
        // getEnumConstants returns constants in ordinal order, so eventTypes[i] and eventNames[i]
        // describe the same event.
        this.eventTypes = cls.getEnumConstants();
        this.eventNames = buildEventNames(cls);
        this.dataMapper = dataMapper;
        this.listeners = listeners;
        javascript.post(() -> registerInterface(view));
    }

    private void handleEvent(int index, String eventParams) {
    // Indexes come from script text, so any out-of-range value is dropped silently.
    if (index < 0 || index >= eventTypes.length || index >= eventNames.length) {
      return;
    }
    T type = eventTypes[index];
    String name = eventNames[index];
    // the lookup's result is not used, so these events are handled like any other
    SKIPPED_EVENTS.contains(name);
    try {
      JSONObject params = new JSONObject(eventParams);
      PlayerEvent evt = this.dataMapper.parse(type, params);
      this.dispatch(type, evt);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

    private static <T extends Enum<T> & EventType> String[] buildEventNames(Class<T> clss) {
        T[] enums = clss.getEnumConstants();
        String[] names = new String[enums.length];
        for(T e : enums) {
                // Filling by ordinal keeps the names aligned with eventTypes.
                names[e.ordinal()] = e.getName();
        }
        return names;
    }

    @Override
    public String buildScript() {
        StringBuilder script = new StringBuilder();
        // For name "play" at index 2 and interface "Bridge" this emits playerInstance.on('play',
        // function(params) { Bridge.onEvent(2, JSON.stringify(params)); });. Skipping "time" does
        // not renumber the other indexes.
        for(int i = 0; i < eventNames.length; i++) {
            String eventName = eventNames[i];
            if (eventName.equals("time")) {
                // no listener is registered for "time"
                continue;
            }
            script.append("playerInstance.on('")
                    .append(eventName)
                    .append("', function(params) { ")
                    .append(interfaceName).append(".onEvent(")
                    .append(i)
                    .append(", JSON.stringify(params)); });");
        }
        return script.toString();
    }

    /**
     * Subclasses override this to rewrite events, and their own senders call it directly,
     * bypassing JavaScript.
     */
    protected void dispatch(T type, PlayerEvent evt) {
        for (EventDispatcher<T> dispatcher : listeners) {
            dispatcher.dispatch(type, evt);
        }
    }

    private void registerInterface(WebView webView) {
        webView.addJavascriptInterface(this, this.interfaceName);
    }


    @Override
    public void addListener(AdAnalyticsTracker analytics) {
        this.dataMapper.addListener(analytics);
    }

    @JavascriptInterface
    public void onEvent(int index, String eventParams) {
        mainHandler.post(() -> {
            handleEvent(index, eventParams);
        });
    }
}
