package callbacks;

import com.google.android.exoplayer2.Timeline;

/** Told when the timeline changes, with the player's current manifest (may be null). */
public interface ErrorListener {
    void onTimelineChanged(Timeline timeline, Object manifest);
}
