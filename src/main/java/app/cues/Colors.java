package app.cues;

import com.mippin.android.bw.m1170.R;

/**
 * The player's colour resources.
 */
public final class Colors {
    public static final int jw_transparent = R.color.jw_transparent;
}
