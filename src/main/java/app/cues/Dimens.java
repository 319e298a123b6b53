/*
 * Re-exports two dimension resource ids from the app's R class: the control bar height and the
 * default subtitle margin.
 */
package app.cues;

import com.mippin.android.bw.m1170.R;

/**
 * The player's dimension resources.
 */
public final class Dimens {
    public static final int jw_controlbar_height = R.dimen.jw_controlbar_height;
    public static final int jw_subtitles_bottom_margin_default = R.dimen.jw_subtitles_bottom_margin_default;
}
