package app.webbridge;

/**
 * A request to the web player made before its session was initialized, kept to be sent once.
 */
public final class PendingRequest {
    public final String key;
    public final String value;
    public final WebSessionState.ResultListener listener;

    public PendingRequest(String key, String value, WebSessionState.ResultListener listener) {
        this.key = key;
        this.value = value;
        this.listener = listener;
    }
}
