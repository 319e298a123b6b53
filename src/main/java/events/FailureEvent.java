/*
 * Reports a failure with a message, an optional exception and an int code, beside the tracker kept
 * by PlayerEvent.
 */
package events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.AdAnalyticsTracker;

public class FailureEvent extends PlayerEvent {

    @NonNull
    private final String message;

    /**
     * Null when no exception was supplied.
     */
    @Nullable
    private final Exception error;

    /**
     * Stored as given; getCode returns it with no mapping or range check.
     */
    private final int code;

    public FailureEvent(@NonNull AdAnalyticsTracker player, @NonNull String message, @Nullable Exception error, int code) {
            super(player);
            this.message = message;
            this.error = error;
            this.code = code;
            }


            public int getCode() {
                return code;
            }

    @NonNull
    public String getMessage() {
        return message;
    }
}
