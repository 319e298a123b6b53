/*
 * Groups the web player context, analytics tracker, provider source and media event logger in
 * final fields, so they can be passed around as one object.
 */
package app.webbridge;

import analytics.AnalyticsTracker;
import analytics.MediaEventLogger;

import tracking.ActiveProviderSource;

public final class ServiceBundle {
    public final WebPlayerContext playerContext;
    public final AnalyticsTracker analytics;
    public final ActiveProviderSource adTracker;
    public final MediaEventLogger mediaEvents;

    public ServiceBundle(WebPlayerContext playerContext, AnalyticsTracker analytics, ActiveProviderSource adTracker, MediaEventLogger mediaEvents) {
        this.playerContext = playerContext;
        this.analytics = analytics;
        this.adTracker = adTracker;
        this.mediaEvents = mediaEvents;
    }
}
