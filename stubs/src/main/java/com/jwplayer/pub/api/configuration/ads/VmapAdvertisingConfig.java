// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.configuration.ads;

/** A VMAP schedule of VAST ads: played by the same client, with the same overlay and measurement settings. */
public class VmapAdvertisingConfig extends VastAdvertisingConfig {

    public VmapAdvertisingConfig(OmidConfig omidConfig, String adMessage, String skipMessage, String skipText, String podMessage) {
        super(omidConfig, adMessage, skipMessage, skipText, podMessage);
    }
}
