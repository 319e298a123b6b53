/*
 * A DateRangeEvent that adds one required Date. The base takes the tracker, the id and the two
 * positions, and getType reports PROGRAM_DATE_TIME.
 */
package events;

import androidx.annotation.NonNull;

import java.util.Date;

import player.AdAnalyticsTracker;

public class ProgramDateTag extends DateRangeEvent {

    @NonNull
    private final Date date;

    public ProgramDateTag(@NonNull AdAnalyticsTracker player, @NonNull String id, double startOrPosition, double endOrPosition, @NonNull Date date) {
        super(player, id, startOrPosition, endOrPosition);
        this.date = date;
    }

    @NonNull
    @Override
    public MarkerType getType(){
        // Fixed per class, so callers can tell this apart from DateRangeTag, which returns
        // DATE_RANGE.
        return MarkerType.PROGRAM_DATE_TIME;
    }

    @NonNull
    public Date getDate() {
        return date;
    }
}
