// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.configuration.ads;

import java.util.List;

/**
 * Open Measurement for VAST ads: whether it is on, the verification vendors allowed (all when null
 * or empty) and the custom reference data handed to the ad session.
 */
public class OmidConfig {
    private final boolean enabled;
    private final List<String> allowedVendors;
    private final String customReferenceData;

    public OmidConfig(boolean enabled, List<String> allowedVendors, String customReferenceData) {
        this.enabled = enabled;
        this.allowedVendors = allowedVendors;
        this.customReferenceData = customReferenceData;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getAllowedVendors() {
        return allowedVendors;
    }

    public String getCustomReferenceData() {
        return customReferenceData;
    }
}
