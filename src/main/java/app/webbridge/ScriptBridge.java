package app.webbridge;

/**
 * Answers the web player's pending promise.
 */
public interface ScriptBridge {
    /** Resolves the promise, with argument as its replacement value when not null. */
    void resolvePromise2(String argument);
}
