package app.cues;

import com.mippin.android.bw.m1170.R;

/**
 * The player's view ids.
 */
public final class Ids {
    public static final int container_subtitles = R.id.container_subtitles;
}
