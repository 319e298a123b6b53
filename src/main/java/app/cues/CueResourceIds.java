/*
 * Re-exports two string resource ids from the app's generated R class under shorter names.
 */
package app.cues;

import com.mippin.android.bw.m1170.R;

/**
 * The web player's console notices.
 */
public final class CueResourceIds {
    public static final int eos_console_message = R.string.eos_console_message;
    public static final int amazon_sdk_notice = R.string.amazon_sdk_notice;
}
