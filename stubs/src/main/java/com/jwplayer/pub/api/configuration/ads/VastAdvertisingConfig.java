// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.configuration.ads;

import media.SourceType;

/** VAST ads played by the player itself, with their overlay texts and Open Measurement settings. */
public class VastAdvertisingConfig extends c_2 {
    private final OmidConfig omidConfig;

    public VastAdvertisingConfig(OmidConfig omidConfig, String adMessage, String skipMessage, String skipText, String podMessage) {
        super(SourceType.VAST, adMessage, skipMessage, skipText, podMessage);
        this.omidConfig = omidConfig;
    }

    public OmidConfig getOmidConfig() {
        return omidConfig;
    }
}
