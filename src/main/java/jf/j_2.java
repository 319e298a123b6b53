package jf;

import com.mippin.android.bw.m1170.R;

/** The tweet view's styles under the short name the article code uses. */
public final class j_2 {
    public static final int tw__TweetLightStyle = R.style.tw__TweetLightStyle;
    public static final int tw__TweetDarkStyle = R.style.tw__TweetDarkStyle;

    private j_2() {
    }
}
