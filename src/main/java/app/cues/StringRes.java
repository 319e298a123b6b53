/*
 * Re-exports two string resource ids from the app's R class: the ad-loading text and the ad-count
 * text.
 */
package app.cues;

import com.mippin.android.bw.m1170.R;

/**
 * The player's ad overlay strings.
 */
public final class StringRes {
    public static final int jwplayer_advertising_loading_ad = R.string.jwplayer_advertising_loading_ad;
    public static final int jwplayer_advertising_ad_x_of_y = R.string.jwplayer_advertising_ad_x_of_y;
}
