package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Ad Manager's banner view (AdManagerAdView of the Play services ads SDK,
 * which no registry here serves): a plain FrameLayout the app can place and fill with its own
 * views (the topic feed puts a house ad in it); it requests and shows no ads.
 */
public class AdManagerAdView extends FrameLayout {
    public AdManagerAdView(Context context) {
        super(context);
    }
}
