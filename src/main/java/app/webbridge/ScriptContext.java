/*
 * Wraps a single WebViewScriptRunner in a public final field.
 */
package app.webbridge;

public final class ScriptContext {
    public final WebViewScriptRunner scriptRunner;

    public ScriptContext(WebViewScriptRunner scriptRunner) {
        this.scriptRunner = scriptRunner;
    }
}
