// Stand-in for the LoginRadius Android SDK's LoginRadiusSDK (the SDK is not served): the settings the app's
// init call gives (API key, site name, the verification and reset-password pages the mails link to) and the
// social login starters. Social sign-in is not part of the stand-in: the starters only log that they were asked.
package com.loginradius.androidsdk.helper;

import android.app.Activity;
import android.util.Log;

public final class LoginRadiusSDK {
    private static volatile String apiKey;
    private static volatile String siteName;
    private static volatile String verificationUrl;
    private static volatile String resetPasswordUrl;

    private LoginRadiusSDK() {
    }

    /** True once the init call has given an API key and a site name. */
    public static boolean validate() {
        return apiKey != null && !apiKey.isEmpty() && siteName != null && !siteName.isEmpty();
    }

    public static String getApiKey() { return apiKey; }
    public static String getVerificationUrl() { return verificationUrl; }
    public static String getResetPasswordUrl() { return resetPasswordUrl; }

    public static class Initialize {
        public void setApiKey(String key) { apiKey = key; }
        public void setSiteName(String name) { siteName = name; }
        public void setVerificationUrl(String url) { verificationUrl = url; }
        public void setResetPasswordUrl(String url) { resetPasswordUrl = url; }
    }

    public static class NativeLogin {
        private String socialAppName;

        public void setRequired(boolean required) { }
        public void setSocialAppName(String name) { socialAppName = name; }
        public void startGoogleNativeLogin(Activity activity, int requestCode) { notRebuilt(socialAppName); }
        public void startFacebookNativeLogin(Activity activity, int requestCode) { notRebuilt(socialAppName); }
    }

    public static class WebLogin {
        private String provider;

        public void setRequired(boolean required) { }
        public void setProvider(String name) { provider = name; }
        public void startWebLogin(Activity activity, int requestCode) { notRebuilt(provider); }
    }

    private static void notRebuilt(String provider) {
        Log.w("LoginRadiusSDK", "social sign-in (" + provider + ") is not part of the stand-in");
    }
}
