// Stand-in for the LoginRadius Android SDK's Profile (the SDK is not served): the profile a login or an e-mail verification returns.
package com.loginradius.androidsdk.response.login;

import com.loginradius.androidsdk.response.userprofile.identity.Identity;

import java.util.List;

public class Profile {
    public String uid;
    public String firstName;
    public String lastName;
    public List<Email> email;
    public String httpsImageUrl;
    public String userName;
    public String provider;
    public List<Identity> identities;
    public boolean emailVerified;
}
