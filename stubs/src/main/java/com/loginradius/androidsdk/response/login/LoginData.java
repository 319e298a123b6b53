// Stand-in for the LoginRadius Android SDK's LoginData (the SDK is not served): what a login or an e-mail verification returns: the tokens and the profile.
package com.loginradius.androidsdk.response.login;

public class LoginData {
    private String access_token;
    private String refresh_token;
    private Profile profile;

    public String getAccessToken() { return access_token; }
    public String getRefreshToken() { return refresh_token; }
    public Profile getProfile() { return profile; }
}
