// Stand-in for the LoginRadius Android SDK's Identity (the SDK is not served): one linked identity of a profile.
package com.loginradius.androidsdk.response.userprofile.identity;

public class Identity {
    public String provider;
}
