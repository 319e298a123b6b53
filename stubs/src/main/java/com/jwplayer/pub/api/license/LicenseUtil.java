// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.license;

import android.content.Context;

/**
 * Keeps the licence key the app sets for its players. The key is checked when a player is set up
 * (JWPlayer.setup); the licence service is not part of this stand-in, so no key is accepted.
 */
public class LicenseUtil {
    private static final String PREFS = "jwplayer_license";

    public void setLicenseKey(Context context, String licenseKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("key", licenseKey).apply();
    }

    /** The key last set, or null. */
    public static String licenseKey(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("key", null);
    }
}
