/*
 * Event that stores one title string at construction; no getter exposes it in this class.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class TitleEvent extends PlayerEvent {

    private final String title;

    public TitleEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull String title) {
        super(adAnalyticsTracker);
        this.title = title;
    }
}
