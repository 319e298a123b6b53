/*
 * Sends a JSON profile to selected plugins' trackers only when it differs from the JSON last
 * stored in the Callback. doInBackground compares the two, stores the new JSON and returns its
 * text, or returns null if nothing changed. finish then forwards non-empty text to each plugin
 * whose id is in names, and only after that notifies the listener.
 */
package task;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import registry.Registry;

import util.JsonUtils;

import plugin.Plugin;

public class ProfileTask extends PayloadTask {

    public ProfileTask(Callback callback, HashSet<String> names, JSONObject json, long timestamp) {
        super(callback, names, json, timestamp);
    }

    private void reportProfile(String result) {
        Registry registry = Registry.getInstance();
        if (registry != null) {
            for (Plugin plugin: registry.getPlugins()) {
                if (names.contains(plugin.getId())) {
                    plugin.getTracker().trackProfile(result, timestamp);
                }
            }
        }
    }

    @Override
    protected void finish(String result) {
        if (!TextUtils.isEmpty(result)) {
            reportProfile(result);
        }
        super.finish(result);
    }

    protected String buildProfile(Object... params) {
        // An unchanged profile returns null, and finish then skips reporting.
        if (JsonUtils.isSameJson(json, callback.getJson())) {
            return null;
        }
        callback.setJson(json);
        return json.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildProfile(params);
    }
}
