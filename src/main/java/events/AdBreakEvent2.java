/*
 * Immutable event that carries an ad break's schedule source, optional tag, URL, position and a
 * start and end time; every value is fixed in the constructor, and only the two times have
 * getters.
 */
package events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.AdAnalyticsTracker;

import media.SourceType;

public class AdBreakEvent2 extends PlayerEvent {

    private final SourceType schedule;
    private final String url;
    private final String tag;
    private final double startTime;
    private final double endTime;
    private final int position;

    /**
     * Each argument is stored as given with no range check, so endTime is not compared with
     * startTime, and tag may be null.
     */
    public AdBreakEvent2(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull SourceType schedule, @Nullable String tag, double startTime, double endTime, int position, @NonNull String url) {
        super(adAnalyticsTracker);
        this.schedule = schedule;
        this.tag = tag;
        this.startTime = startTime;
        this.endTime = endTime;
        this.position = position;
        this.url = url;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }

}
