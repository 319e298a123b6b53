/*
 * Turns native events into calls to the page's mobileSdk.trigger function with one to four
 * arguments, and runs each call through the WebViewScriptRunner. Each %s splices its argument in
 * unquoted, so callers must pass ready-made JavaScript literals, including quotes around strings.
 * Every overload builds the script the same way and uses the same runScript flags.
 */
package app.webbridge;

public final class JsEventTrigger implements EventTrigger {
 private final ScriptBridge callbackBridge;
 private final WebViewScriptRunner webScript;
 private static final String[] allowedActions = new String[]{"open", "close", "play"};

 public void triggerEvent(String eventName, String value) {

 // Example: eventName "'time'" and value "12.5" produce a trigger call ending in ('time', 12.5);.
 String script = String.format("jwplayer.mobileSdk.trigger(%s, %s);", eventName, value);
 this.webScript.runScript(script, true, true);
 }

 public void triggerEvent(String eventName, String eventValueA, String eventValueB) {

 String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);", eventName, eventValueA, eventValueB);
 this.webScript.runScript(script, true, true);
 }

 public void triggerEvent(String eventName, String eventValueA, String eventValueB, String eventValueC) {

 String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);", eventName, eventValueA, eventValueB, eventValueC);
 this.webScript.runScript(script, true, true);
 }

 public void triggerEvent(String eventName, String eventValueA, String eventValueB, String eventValueC, String eventValueD) {
 String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", eventName, eventValueA, eventValueB, eventValueC, eventValueD);
 this.webScript.runScript(script, true, true);
 }

 public ScriptBridge getCallbackBridge() {
 return this.callbackBridge;
 }

 public JsEventTrigger(WebViewScriptRunner scriptRunner, ScriptBridge callbackBridge) {
 this.webScript = scriptRunner;
 this.callbackBridge = callbackBridge;
 }
}
