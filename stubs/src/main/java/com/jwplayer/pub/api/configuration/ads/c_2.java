// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.configuration.ads;

import media.SourceType;

/**
 * An advertising setup whose ads the player shows with its own overlay: c() the countdown message,
 * d() the skip countdown message, f() the skip button's text, g() the pod message template
 * (__AD_POD_CURRENT__ and __AD_POD_LENGTH__ are replaced); null where the setup gives none.
 */
public abstract class c_2 extends AdvertisingConfig {
    private final String adMessage;
    private final String skipMessage;
    private final String skipText;
    private final String podMessage;

    protected c_2(SourceType sourceType, String adMessage, String skipMessage, String skipText, String podMessage) {
        super(sourceType);
        this.adMessage = adMessage;
        this.skipMessage = skipMessage;
        this.skipText = skipText;
        this.podMessage = podMessage;
    }

    public String c() {
        return adMessage;
    }

    public String d() {
        return skipMessage;
    }

    public String f() {
        return skipText;
    }

    public String g() {
        return podMessage;
    }
}
