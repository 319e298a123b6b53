// Stand-in for the LoginRadius Android SDK's RegisterResponse (the SDK is not served): the answer to a registration or a resent verification email.
package com.loginradius.androidsdk.response.register;

public class RegisterResponse {
    public boolean IsPosted;
}
