// Stand-in for the LoginRadius Android SDK's LoginRadiusEmail (the SDK is not served): one e-mail address of a full profile.
package com.loginradius.androidsdk.response.userprofile;

public class LoginRadiusEmail {
    public String Type;
    public String Value;
}
