package network;

/** Why a network request failed: an I/O error, an HTTP error status or an unreadable response. */
public class RequestError extends Exception {
    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }
}
