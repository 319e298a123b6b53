/*
 * Base for background jobs run as AsyncTask. The background result reaches finish on the UI thread
 * through onPostExecute, and finish notifies the single registered Listener, if one is set.
 * Subclasses share a Callback that holds a JSONObject between runs.
 */
package task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class BaseTask extends AsyncTask {
    public interface Callback {
        JSONObject getJson();
        void setJson(JSONObject json);
    }

    public interface Listener {
        void onTaskFinished(BaseTask task);
    }

    protected final Callback callback;
    private Listener listener;

    public BaseTask(Callback callback) {
        this.callback = callback;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void finish(String result) {
        if (listener != null) {
            listener.onTaskFinished(this);
        }
    }

    public void executeOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    @Override
    protected void onPostExecute(Object result) {
        // This cast requires every subclass's doInBackground to return a String or null.
        finish((String) result);
    }
}
