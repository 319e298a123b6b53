package types;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import events.FailureEvent;

import player.AdAnalyticsTracker;

/**
 * A playback error as the web player reports it: the cause, if any, is held natively and named by
 * its index in the ExceptionRegistry (-1 for none).
 */
public class ErrorEvent extends FailureEvent {

    public final int exceptionIndex;

    public ErrorEvent(@NonNull AdAnalyticsTracker player, @NonNull String message, @Nullable Exception error,
                      int exceptionIndex, int code) {
        super(player, message, error, code);
        this.exceptionIndex = exceptionIndex;
    }
}
