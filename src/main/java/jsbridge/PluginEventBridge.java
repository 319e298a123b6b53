/*
 * Builds a script that subscribes to events on a named player plugin rather than on the player. It
 * waits for the player's ready event, fetches the plugin into a global variable, and only
 * registers handlers if the plugin exists.
 */
package jsbridge;

import android.os.Handler;
import android.webkit.WebView;

import app.event.parser.EventParser;

import dispatch.EventDispatcher;

import eventtypes.EventType;

public final class PluginEventBridge<T extends Enum<T> & EventType> extends EventBridge<T> {

  private final String pluginName;

  public PluginEventBridge(Handler main,
                           Handler javascript,
                           WebView view,
                           String interfaceName,
                           Class<T> clss,
                           EventParser<T> dataMapper,
                           EventDispatcher<T>[] dispatchers,
                           String pluginName) {
    super(main, javascript, view, interfaceName, clss, dataMapper, dispatchers);
    this.pluginName = pluginName;
  }

  @Override
  public final String buildScript() {
    // For plugin name "related" the global becomes relatedPlugin and the script waits for
    // 'relatedReady' instead of 'ready'.
    final String pluginAlias = pluginName + "Plugin";
    StringBuilder script = new StringBuilder();
    String event = pluginName.equals("related")
        ? "'relatedReady'"
        : "'ready'";

    script
        .append("playerInstance.on(").append(event)
        .append(", function(params) { ")
        .append(pluginAlias)
        .append(" = playerInstance.getPlugin('")
        .append(pluginName).append("'); if(")
        .append(pluginAlias).append(") { ");

    // Unlike the base script, no event name is skipped here, so every enum index gets a handler.
    for(int i = 0; i < eventNames.length; i++) {
      String eventName = eventNames[i];

      script
          .append(pluginAlias).append(".on('").append(eventName)
          .append("', function(params) { ")
          .append(interfaceName).append(".onEvent(")
          .append(i)
          .append(", JSON.stringify(params)); });");
    }
    script.append("} });");

    return script.toString();
  }
}
