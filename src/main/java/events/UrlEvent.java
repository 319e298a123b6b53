/*
 * Carries one URL string beside the tracker from PlayerEvent, stored as given with no parsing.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class UrlEvent extends PlayerEvent {

    private final String url;

    public UrlEvent(@NonNull AdAnalyticsTracker player, @NonNull String url) {
        super(player );
        this.url = url;
    }


}
