/*
 * Abstract base that holds the JSON payload, timestamp and name set for the reporting subclasses.
 */
package task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class PayloadTask extends BaseTask {
    protected final HashSet<String> names;
    protected final JSONObject json;
    protected final long timestamp;

    public PayloadTask(BaseTask.Callback callback, HashSet<String> names, JSONObject json, long timestamp) {
        super(callback);
        // A copy is taken so that the caller can change its own set afterwards.
        this.names = new HashSet<>(names);
        this.json = json;
        this.timestamp = timestamp;
    }
}
