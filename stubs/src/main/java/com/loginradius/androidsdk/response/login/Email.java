// Stand-in for the LoginRadius Android SDK's Email (the SDK is not served): one e-mail address of a login profile.
package com.loginradius.androidsdk.response.login;

public class Email {
    public String type;
    public String value;
}
