// Stand-in for the LoginRadius Android SDK's ForgotPasswordResponse (the SDK is not served): the answer to a forgot-password request.
package com.loginradius.androidsdk.response.password;

public class ForgotPasswordResponse {
    public boolean IsPosted;
}
