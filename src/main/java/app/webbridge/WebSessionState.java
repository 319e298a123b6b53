package app.webbridge;

/**
 * What a web player session holds until it is initialized: the sender of its requests and the
 * one request made too early.
 */
public final class WebSessionState {
    /** Hears the answer to a request. */
    public interface ResultListener {
        void onResult(String result);
    }

    /** Sends a keyed request to the web player. */
    public interface Requestor {
        void send(String key, String value, boolean retry, ResultListener listener);
    }

    public final Requestor requestor;
    public PendingRequest pendingRequest;

    public WebSessionState(Requestor requestor) {
        this.requestor = requestor;
    }
}
