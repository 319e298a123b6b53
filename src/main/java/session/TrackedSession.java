package session;

import android.view.View;

/** A measurement session over one view, which may be gone (null). */
public interface TrackedSession {
    View getView();
}
