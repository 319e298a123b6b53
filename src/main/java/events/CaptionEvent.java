/*
 * Caption failure event built on FailureEvent; it passes the message on with a null third
 * argument.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

public class CaptionEvent extends FailureEvent {

    /**
     * With no code given, -1 is passed in the code's place.
     */
    public CaptionEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull String message) {
        super(adAnalyticsTracker, message, null, -1);
    }

    public CaptionEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull String message, int code) {
        super(adAnalyticsTracker, message, null, code);
    }
}
