// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.configuration.ads;

import media.SourceType;

/** A player's advertising setup: which ad client plays its ads. */
public abstract class AdvertisingConfig {
    private final SourceType sourceType;

    protected AdvertisingConfig(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public SourceType getSourceType() {
        return sourceType;
    }
}
