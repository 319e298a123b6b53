// Stand-in for the LoginRadius Android SDK's Provider (the SDK is not served): a social login provider of the site's configuration.
package com.loginradius.androidsdk.response.socialinterface;

public class Provider {
    public String name;
}
