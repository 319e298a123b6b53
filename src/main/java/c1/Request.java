package c1;

import java.util.function.Consumer;

/**
 * A request the queue (o_2) runs: a URL fetched with an HTTP method (0 GET, 1 POST, 2 PUT,
 * 3 DELETE) whose body is parsed into T and handed to the listener on the main thread, or an error
 * to the error listener. Responses are cached by URL unless caching is turned off.
 */
public abstract class Request<T> {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};
    final String method;
    final String url;
    private final Consumer<T> listener;
    private final Consumer<? super u_2> errorListener;
    boolean cacheEnabled = true;

    protected Request(int method, String url, Consumer<T> listener, Consumer<? super u_2> errorListener) {
        this.method = METHODS[method];
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /** Turns the response body into the result; runs off the main thread. */
    protected abstract T parse(byte[] body) throws Exception;

    void deliver(T result) {
        listener.accept(result);
    }

    void deliverError(u_2 error) {
        errorListener.accept(error);
    }
}
