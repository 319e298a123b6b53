package player;

import events.PlayerEvent;

import ranges.SeekRange;

/** Sent when the seekable range of the current item changes. */
public class SeekRangeEvent extends PlayerEvent {

    public final SeekRange range;

    public SeekRangeEvent(AdAnalyticsTracker player) {
        this(player, null);
    }

    public SeekRangeEvent(AdAnalyticsTracker player, SeekRange range) {
        super(player);
        this.range = range;
    }
}
