// Stand-in for the LoginRadius Android SDK's ConfigResponse (the SDK is not served): the site configuration (its social providers).
package com.loginradius.androidsdk.response.config;

import com.loginradius.androidsdk.response.socialinterface.Provider;

import java.util.List;

public class ConfigResponse {
    public SocialSchema socialSchema;

    public static class SocialSchema {
        public List<Provider> providers;
    }
}
