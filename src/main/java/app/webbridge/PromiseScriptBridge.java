/*
 * Builds short script calls that resolve the page's promise or set a boolean player property, and
 * runs them through the WebViewScriptRunner.
 */
package app.webbridge;

public class PromiseScriptBridge implements ScriptBridge {
 private final WebViewScriptRunner webScript;

 public final void resolvePromise2(String argument) {
 String script;
 if (argument != null) {
 // The argument is inserted raw, so it must already be a JavaScript expression. A null argument
 // selects the resolve call with no arguments.
 script = "resolvePromiseWithReplacement(" + argument + ")";
 } else {
 script = "resolvePromise()";
 }

 this.webScript.runScript(script, true, true);
 }

 public final void setPlayerProperty(String name, boolean value) {
 String script = String.format("playerInstance.set('%s', %s);", name, value);
 this.webScript.runScript(script, true, true);
 }

 public PromiseScriptBridge(WebViewScriptRunner webScript) {
 this.webScript = webScript;
 }
}
