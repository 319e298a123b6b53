package callbacks;

/** Told the position of the newly selected captions track. */
public interface CaptionsChangeListener {
    void onCaptionsChanged(int position);
}
