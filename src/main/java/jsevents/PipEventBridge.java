package jsevents;

import app.webbridge.WebViewScriptRunner;

/**
 * Tells the web player about picture-in-picture: the manager runs the 'open' trigger through
 * scriptRunner on entering, notifyExit sends 'close' on leaving.
 */
public final class PipEventBridge {
    public final WebViewScriptRunner scriptRunner;

    public PipEventBridge(WebViewScriptRunner scriptRunner) {
        this.scriptRunner = scriptRunner;
    }

    public void notifyExit() {
        String script = String.format("trigger('%s', %s);", "close", "{}");
        scriptRunner.runScript(String.format("playerInstance.%s", script), true, true);
    }
}
