/*
 * Sends its JSON payload as an event to the tracker of each registered plugin whose id is in
 * names. The background step only turns the JSON into text. finish reports that text and then
 * notifies the listener.
 */
package task;

import java.util.HashSet;

import org.json.JSONObject;

import registry.Registry;

import plugin.Plugin;

public class ReportingTask extends PayloadTask {

    public ReportingTask(Callback callback, HashSet<String> names, JSONObject json, long timestamp) {
        super(callback, names, json, timestamp);
    }

    private void reportEvent(String json) {
        Registry registry = Registry.getInstance();
        if (registry != null) {
            for (Plugin plugin: registry.getPlugins()) {
                if (names.contains(plugin.getId())) {
                    plugin.getTracker().trackEvent(json, timestamp);
                }
            }
        }
    }

    @Override
    protected void finish(String result) {
        // Unlike ProfileTask, there is no empty check before reporting.
        reportEvent(result);
        super.finish(result);
    }

    protected String buildResult(Object... params) {
        return json.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildResult(params);
    }
}
