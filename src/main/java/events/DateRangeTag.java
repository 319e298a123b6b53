/*
 * A DateRangeEvent for date-range markers. The base takes the tracker, the id and the two
 * start/end positions. This class adds an attribute map, a value string, an optional start date
 * and an offset. getType returns DATE_RANGE, which lets code tell it apart from ProgramDateTag's
 * PROGRAM_DATE_TIME without a cast.
 */
package events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Map;

import player.AdAnalyticsTracker;

public class DateRangeTag extends DateRangeEvent {

    @NonNull
    private final Map<String, String> attributes;

    @NonNull
    private final String value;

    /**
     * Null when no start date was supplied; getStartDate returns it unchecked.
     */
    @Nullable
    private final Date startDate;

    private final double offset;


    /**
     * id, startOrPosition and endOrPosition go to DateRangeEvent; the remaining arguments are
     * stored here as given, with the map kept by reference.
     */
    public DateRangeTag(@NonNull AdAnalyticsTracker player, @NonNull Map<String, String> attributes,
                        @NonNull String id, double startOrPosition, double endOrPosition,
                        @NonNull String value,@Nullable Date startDate, double offset) {
        super(player, id, startOrPosition, endOrPosition);
        this.attributes = attributes;
        this.value = value;
        this.startDate = startDate;
        this.offset = offset;
    }

    @Override
    public MarkerType getType(){
        return MarkerType.DATE_RANGE;
    }

    @NonNull
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public double getOffset() {
        return offset;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    @Nullable
    public Date getStartDate() {
        return startDate;
    }
}
