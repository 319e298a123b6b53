package analytics;

/**
 * Where the web player's media events are logged. The service bundle only carries it; no caller
 * calls it yet.
 */
public interface MediaEventLogger {
}
