/*
 * Declares a sink for tagged log messages plus a flush call.
 */
package app.player3;

public interface EventLogger {

    void log(String tag, String message);

    void flush();
}
