package tracking;

import android.view.View;

/** A view being measured for viewability; its view may be gone (null). */
public interface TrackedView {
    View getView();
}
