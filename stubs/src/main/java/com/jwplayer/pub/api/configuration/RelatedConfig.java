// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.configuration;

/**
 * What the player does with related media when an item completes: d() the choice ("show" the
 * overlay, "autoplay" with the overlay, "none" autoplay without it, "hide"), b() the seconds before
 * autoplay.
 */
public class RelatedConfig {
    private final String onComplete;
    private final Integer autoplayTimer;

    public RelatedConfig(String onComplete, Integer autoplayTimer) {
        this.onComplete = onComplete;
        this.autoplayTimer = autoplayTimer;
    }

    public String d() {
        return onComplete;
    }

    public Integer b() {
        return autoplayTimer;
    }
}
