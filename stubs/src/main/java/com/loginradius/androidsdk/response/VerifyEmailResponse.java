// Stand-in for the LoginRadius Android SDK's VerifyEmailResponse (the SDK is not served): the answer to an e-mail verification.
package com.loginradius.androidsdk.response;

import com.loginradius.androidsdk.response.login.LoginData;

public class VerifyEmailResponse {
    public LoginData data;
}
