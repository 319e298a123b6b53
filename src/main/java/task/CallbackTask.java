/*
 * Background task that sets the Callback's stored JSON to null and finishes with a null result.
 */
package task;

public class CallbackTask extends BaseTask {

    public CallbackTask(Callback callback) {
        super(callback);
    }

    protected String run(Object... params) {
        callback.setJson(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return run(params);
    }
}
