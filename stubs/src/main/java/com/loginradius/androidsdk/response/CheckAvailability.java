// Stand-in for the LoginRadius Android SDK's CheckAvailability (the SDK is not served): the answer to a username availability check.
package com.loginradius.androidsdk.response;

public class CheckAvailability {
    public boolean isExist;
}
