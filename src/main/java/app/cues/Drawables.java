/*
 * Re-exports four drawable resource ids from the app's R class: the pause, play, rewind and
 * fast-forward icons.
 */
package app.cues;

import com.mippin.android.bw.m1170.R;

/**
 * The player's drawable resources (picture-in-picture buttons).
 */
public final class Drawables {
    public static final int exo_icon_pause = R.drawable.exo_icon_pause;
    public static final int exo_icon_play = R.drawable.exo_icon_play;
    public static final int exo_icon_rewind = R.drawable.exo_icon_rewind;
    public static final int exo_icon_fastforward = R.drawable.exo_icon_fastforward;
}
