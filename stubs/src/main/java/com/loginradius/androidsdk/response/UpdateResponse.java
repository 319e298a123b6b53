// Stand-in for the LoginRadius Android SDK's UpdateResponse (the SDK is not served): the answer to an update (username, password reset).
package com.loginradius.androidsdk.response;

public class UpdateResponse {
    public boolean IsPosted;
}
