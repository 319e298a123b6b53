/*
 * Sends the player page's console errors and warnings to the log bridge and marks them handled;
 * messages at other levels get the default handling.
 */
package webclient;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import dispatch.PlayerSetupDispatcher;
import jsbridge.LogEventBridge;

/**
 * The web player page's chrome client: the page's console warnings and errors go to the log
 * bridge.
 */
public final class PlayerChromeClient extends WebChromeClient {
    private final PlayerSetupDispatcher consoleEvents;
    private final LogEventBridge logBridge;

    public PlayerChromeClient(PlayerSetupDispatcher consoleEvents, LogEventBridge logBridge) {
        this.consoleEvents = consoleEvents;
        this.logBridge = logBridge;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        // Returning true tells WebView the message is handled, so only log, debug and tip messages
        // reach the base class's handling.
        switch (message.messageLevel()) {
            case ERROR:
                logBridge.error(message.message(), null, 0);
                return true;
            case WARNING:
                logBridge.warn(message.message());
                return true;
            default:
                return super.onConsoleMessage(message);
        }
    }
}
