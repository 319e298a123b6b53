package util;

import android.os.Build;
import android.view.View;

/** View facts the measurement code reads. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Whether the view and all its ancestors are visible. */
    public static boolean isVisible(View view) {
        return view.isShown();
    }

    /** The view's Z (elevation plus translation), 0 before API 21. */
    public static float getZ(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? view.getZ() : 0f;
    }
}
