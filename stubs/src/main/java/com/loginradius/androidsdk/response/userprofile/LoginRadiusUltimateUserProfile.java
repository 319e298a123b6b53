// Stand-in for the LoginRadius Android SDK's LoginRadiusUltimateUserProfile (the SDK is not served): the full profile read with an access token.
package com.loginradius.androidsdk.response.userprofile;

import com.loginradius.androidsdk.response.userprofile.identity.Identity;

import java.util.List;

public class LoginRadiusUltimateUserProfile {
    public String uid;
    public String FirstName;
    public String LastName;
    public List<LoginRadiusEmail> Email;
    public String HttpsImageUrl;
    public String userName;
    public String Provider;
    public List<Identity> identities;
    public boolean emailVerified;
}
