// Stand-in for the LoginRadius Android SDK's LoginUtil (the SDK is not served): keeps the signed-in access
// token in the app's SharedPreferences; logout forgets it and asks the server to invalidate it.
package com.loginradius.androidsdk.resource;

import android.content.Context;
import android.content.SharedPreferences;

import com.loginradius.androidsdk.api.AuthenticationAPI;

public class LoginUtil {
    private static final String FILE = "loginradius_session";
    private static final String KEY = "access_token";
    private final SharedPreferences preferences;

    public interface LogoutCallback {
        void onLogout(boolean cookieExist, boolean tokenExist, String errorResponse);
    }

    public LoginUtil(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return !getAccessToken().isEmpty();
    }

    public void setLogin(String accessToken) {
        preferences.edit().putString(KEY, accessToken).apply();
    }

    /** The stored token, or "" when none is stored. */
    public String getAccessToken() {
        return preferences.getString(KEY, "");
    }

    public void logout(String accessToken, LogoutCallback callback) {
        boolean tokenExist = isLogin();
        preferences.edit().remove(KEY).apply();
        AuthenticationAPI.invalidate(accessToken, error -> callback.onLogout(false, tokenExist, error));
    }
}
